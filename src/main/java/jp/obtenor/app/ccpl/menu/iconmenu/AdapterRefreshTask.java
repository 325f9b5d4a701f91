/*
 * Replaces the icon grid's adapter with a fresh IconGridAdapter over the activity's current
 * groupItems, then scrolls back to the saved groupIndex.
 */
package jp.obtenor.app.ccpl.menu.iconmenu;

class AdapterRefreshTask implements Runnable {
    final IconLinkActivity activity;

    AdapterRefreshTask(IconLinkActivity iconlinkactivity) {
        activity = iconlinkactivity;
    }

    @Override
    public void run() {
        // Skipped when no adapter exists yet or groupItems is null or empty.
        if (activity.mGridAdapter != null &&
                activity.groupItems != null && activity.groupItems
                .size() > 0) {
            try {
                activity.mGridView.setAdapter(null);
                activity.mGridAdapter = new IconGridAdapter(activity);
                activity.mGridView
                        .setAdapter(activity.mGridAdapter);
                activity.mGridAdapter.notifyDataSetChanged();
                activity.mGridView.invalidate();
                // groupIndex is the first visible position, as ScrollListener records it when a
                // scroll state changes.
                activity.mGridView
                        .setSelection(activity.groupIndex);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }
}
