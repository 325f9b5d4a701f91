/*
 * Builds a long-press popup menu for a workspace view, chooses its entries by the kind of view,
 * and shows it. Widget views get design, resize and info entries with ids 5 to 7. Folder icons get
 * design and rename with ids 1 and 2. Any other view is treated as a shortcut and gets ids 1 to 4.
 * Each branch attaches its listener with this runnable, through which the listener reaches
 * workspace, view and onDone.
 */
package jp.obtenor.app.widgets;

import android.content.ComponentName;
import android.text.TextUtils;
import android.view.View;

import com.h.a.a.popup.PopupMenu;

class ShowMenuRunnable implements Runnable {
    final Workspace workspace;
    final View view;
    final Runnable onDone;

    ShowMenuRunnable(final Workspace args, final View aView, final Runnable runnable) {
        workspace = args;
        view = aView;
        onDone = runnable;
    }

    @Override
    public void run() {
        // A new menu replaces workspace.popupMenu on every run, including the early return below,
        // where the new menu is never shown.
        workspace.popupMenu = new PopupMenu(workspace.launcher);

        if (view instanceof LauncherAppWidgetHostView || view instanceof ProductWidgetView) {
            // App widget
            ComponentName provider = null;
            int id = -1;
            // The two widget view kinds carry different tag types, but each tag gives a provider
            // and an appWidgetId. The tag must match the view kind, or the cast throws.
            if (view instanceof LauncherAppWidgetHostView) {
                provider = ((WidgetItemInfo)view.getTag()).provider;
                id = ((WidgetItemInfo)view.getTag()).appWidgetId;
            } else {
                provider = ((AppWidgetInfo)view.getTag()).provider;
                id = ((AppWidgetInfo)view.getTag()).appWidgetId;
            }
            final ComponentName finalProvider = provider;
            final int appWidgetId = id;

            // The design entry appears only for widgets whose provider is in the
            // jp.obtenor.app.ccpl package. provider must be non-null.
            if (provider.getPackageName().equals("jp.obtenor.app.ccpl")) {

                workspace.popupMenu.addItem(5, workspace.launcher.getString(R.string.icon_menu_design)).
                        setIcon(workspace.getResources().getDrawable(R.drawable.ccpl_design_white));
            }
            
            // Resize (id 6) is left out in product mode, while the info entry (id 7) is added for
            // every widget.
            if (!ThemerPrefs.isProductMode()) {
                workspace.popupMenu.addItem(6, workspace.launcher.getString(R.string.icon_menu_resize)).
                        setIcon(workspace.getResources().getDrawable(R.drawable.ccpl_resize_white));
            }

            workspace.popupMenu.addItem(7, workspace.getResources().getString(R.string.icon_menu_app_info)).
                    setIcon(workspace.getResources().getDrawable(R.drawable.ccpl_info_white));


            workspace.popupMenu.setOnItemSelectedListener(new WidgetMenuListener(this, finalProvider, appWidgetId));

        } else if (view instanceof FolderIcon) {
            // folder icon
            final Object tag = view.getTag();
            final FolderInfo folderInfo = (FolderInfo) tag;

            workspace.popupMenu.addItem(1, workspace.getResources().getString(R.string.icon_menu_design)).
                    setIcon(workspace.getResources().getDrawable(R.drawable.ccpl_design_white));

            workspace.popupMenu.addItem(2, workspace.getResources().getString(R.string.icon_set_up_rename)).
                    setIcon(workspace.getResources().getDrawable(R.drawable.ccpl_edit_white));

            workspace.popupMenu.setOnItemSelectedListener(new FolderMenuListener(this, folderInfo));
        } else {
            // shortcut icon
            final Object tag = view.getTag();
            // Any view that is neither a widget nor a folder icon must carry a ShortcutResult tag,
            // or the cast throws.
            final ShortcutResult shortcutRes = (ShortcutResult) tag;
            // An alliance icon has a themer action and an app-open-name extra starting with
            // "ccpl_action_alliance". The result is stored on the shortcut before the listener
            // receives it.
            final boolean isAllianceIcon = ( shortcutRes.getIntent() != null
                    &&  shortcutRes.getIntent().getAction() != null
                    && shortcutRes.getIntent().getAction().startsWith("jp.obtenor.app.ccpl.ACTION_THEMER_ACTION")
                    && shortcutRes.getIntent().hasExtra("jp.obtenor.app.ccpl.EXTRA_THEMER_ACTION_TYPE_APP_OPEN_NAME") &&
                    shortcutRes.getIntent().getStringExtra("jp.obtenor.app.ccpl.EXTRA_THEMER_ACTION_TYPE_APP_OPEN_NAME").startsWith("ccpl_action_alliance"));

            shortcutRes.allianceIcon = isAllianceIcon;


            // A null intent gives a null storedActivity. The extra is a pref key whose stored text is a flattened
            // component name.
            String storedActivity = shortcutRes.getIntent() == null ? null : shortcutRes.getIntent().getStringExtra("jp.obtenor.app.ccpl.EXTRA_THEMER_ACTION_TYPE_APP_OPEN_NAME");
            // dependComponent is null when the extra is empty or missing, or when the pref text
            // does not unflatten into a component name.
            final ComponentName dependComponent = TextUtils.isEmpty(storedActivity) ? null : ComponentName.unflattenFromString(ThemerPrefs.getPrefText(storedActivity));

            if (shortcutRes.getIntent() != null
                    &&  shortcutRes.getIntent().getAction() != null) {
                // In product mode, a themer action whose EXTRA_THEMER_ACTION is the app drawer
                // type gets no menu, because the method returns before any item is added or the
                // menu is shown.
                if (shortcutRes.getIntent().getAction().startsWith("jp.obtenor.app.ccpl.ACTION_THEMER_ACTION")) {
                    if (shortcutRes.getIntent().getStringExtra("jp.obtenor.app.ccpl.EXTRA_THEMER_ACTION").equals("jp.obtenor.app.ccpl.EXTRA_THEMER_ACTION_TYPE_APP_DRAWER") &&
                        ThemerPrefs.isProductMode()) {
                        return;
                    }
                }
            }

            workspace.popupMenu.addItem(1, workspace.getResources().getString(R.string.icon_menu_design)).
                    setIcon(workspace.getResources().getDrawable(R.drawable.ccpl_design_white));

            // The linked entry (id 2) is hidden for alliance icons.
            if (!shortcutRes.allianceIcon) {
                workspace.popupMenu.addItem(2, workspace.getResources().getString(R.string.icon_set_up_linked)).
                        setIcon(workspace.getResources().getDrawable(R.drawable.ccpl_linked_gray));
            }


            workspace.popupMenu.addItem(3, workspace.getResources().getString(R.string.icon_set_up_rename)).
                    setIcon(workspace.getResources().getDrawable(R.drawable.ccpl_edit_white));

            // App info (id 4) appears for a shortcut with an explicit component and a non-themer
            // action, or for an alliance icon whose depended package is installed. A shortcut
            // whose intent has no action gets neither entry.
            if (shortcutRes.intent != null && shortcutRes.intent.getComponent() != null && shortcutRes.intent.getAction() != null && !shortcutRes.intent.getAction().startsWith("jp.obtenor.app.ccpl.ACTION_THEMER_ACTION")) {
                workspace.popupMenu.addItem(4, workspace.getResources().getString(R.string.icon_menu_app_info)).
                        setIcon(workspace.getResources().getDrawable(R.drawable.ccpl_info_white));
            } else if (shortcutRes.allianceIcon && dependComponent != null && IntentUtil.isPackageInstalled(workspace.launcher, dependComponent.getPackageName())) {
                workspace.popupMenu.addItem(4, workspace.getResources().getString(R.string.icon_menu_app_info)).
                        setIcon(workspace.getResources().getDrawable(R.drawable.ccpl_info_white));
            }

            workspace.popupMenu.setOnItemSelectedListener(new ItemMenuListener(this, shortcutRes, dependComponent));
        }

        // Every path except the product-mode early return ends here, with the menu anchored at
        // view.
        workspace.popupMenu.show(view);

    }
}
