package jp.obtenor.app.ccpl.menu.addmenu;

/**
 * A widget list that takes the picks of its AddWidgetAdapter rows.
 */
public interface SearchResultCallback extends OnMaterialClickListener {
}
