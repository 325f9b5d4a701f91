/*
 * Receives the material a user tapped in the widget list, together with the view that was tapped.
 */
package jp.obtenor.app.ccpl.dialog;

import android.view.View;

import jp.obtenor.app.ccpl.themestore.model.Material;

/** ウィジェット選択のコールバック */
public interface MaterialClickCallback {
	void onMaterialClick(Material material, View v);
}
