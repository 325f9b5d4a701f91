/*
 * Removes each child of the container whose item belongs to one of the given packages, and removes
 * those items from the launcher model. A shortcut matches by its intent component or by a stored
 * component read through prefs text. A folder loses its matching shortcuts but stays in place, and
 * a widget matches by its provider. Matching views are collected during the scan and removed after
 * it.
 */
package jp.obtenor.app.widgets;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashSet;

class RemovePackageItemsRunnable implements Runnable {
    final Workspace workspace;
    final ViewGroup container;
    final HashSet packageNames;
    final CellLayout layout;

    RemovePackageItemsRunnable(final Workspace args, final ViewGroup vg, final HashSet items, final CellLayout layoutT) {
        workspace = args;
        container = vg;
        packageNames = items;
        layout = layoutT;
    }

    @Override
    public void run() {
        // A shortcut that matches on both its intent component and its stored component is added
        // here twice and passed to removeItem twice.
        ArrayList toRemove = new ArrayList();
        toRemove.clear();

        final int childCount = container.getChildCount();
        // childCount is read once before the loop, which is sound because no view is removed while
        // the scan runs.
        for (int j = 0; j < childCount; j++) {
            final View child = container.getChildAt(j);

            Object tag = child.getTag();

            if (tag instanceof ShortcutResult) {
                final ShortcutResult shortcut = (ShortcutResult) tag;
                final Intent intent = shortcut.intent;

                final ComponentName name = intent.getComponent();

                if (name != null) {
                    final String packageName = name.getPackageName();
                    if (packageNames.contains(packageName)) {
                        AppComparators.removeItem(workspace.launcher, shortcut);
                        toRemove.add(child);
                    }
                }

                // The stored component is a pref key whose text is unflattened into a
                // ComponentName. When unflattening gives null, the shortcut does not match this
                // check.
                if (shortcut.hasStoredComponent()) {
                    final String cn = shortcut.getStoredComponent();
                    final ComponentName storedComponent = ComponentName.unflattenFromString(ThemerPrefs.getPrefText(cn));
                    final String packageName = storedComponent != null ? storedComponent.getPackageName() : null;
                    if (packageName != null && packageNames.contains(packageName)) {
                        AppComparators.removeItem(workspace.launcher, shortcut);
                        toRemove.add(child);
                    }
                }

            } else if (tag instanceof FolderInfo) {
                final FolderInfo info = (FolderInfo) tag;
                final ArrayList<ShortcutResult> contents = info.contents;
                final int contentsCount = contents.size();
                ArrayList<ShortcutResult> contentToRemove = new ArrayList<ShortcutResult>();

                // Matches are gathered first and removed after the loop, because removing during
                // this index loop up to the fixed contentsCount would skip entries or run past the
                // end. Folder contents are checked only by their intent component.
                for (int k = 0; k < contentsCount; k++) {
                    final ShortcutResult shortcut = contents.get(k);
                    final Intent intent = shortcut.intent;
                    final ComponentName name = intent.getComponent();

                    if (name != null) {
                        final String packageName = name.getPackageName();
                        if (packageNames.contains(packageName)) {
                            contentToRemove.add(shortcut);
                        }
                    }
                }

                for (ShortcutResult item: contentToRemove) {
                    info.removeShortcut(item);
                    AppComparators.removeItem(workspace.launcher, item);
                }
            } else if (tag instanceof WidgetItemInfo) {
                WidgetItemInfo item = (WidgetItemInfo) tag;
                ComponentName provider = item.provider;
                if (provider != null) {
                    final String packageName = provider.getPackageName();
                    if (packageNames.contains(packageName)) {
                        AppComparators.removeItem(workspace.launcher, item);
                        toRemove.add(child);
                    }
                }
            }
        }

        // Remove the collected views once the scan is done
        final int count = toRemove.size();
        for (int i = 0; i < count; i++) {
            final View child = (View) toRemove.get(i);
            // The views are removed from layout with removeViewInLayout, which requests no new
            // layout pass, so requestLayout and invalidate on the container follow once anything
            // has been removed.
            layout.removeViewInLayout(child);
            // A removed child that is also a drop target is unregistered from the drag controller
            // as well.
            if (child instanceof DropTargetHandler) {
                workspace.dragController.removeDropTarget((DropTargetHandler) child);
            }
        }

        if (count > 0) {
            container.requestLayout();
            container.invalidate();
        }

    }
}
