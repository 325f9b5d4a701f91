package jp.obtenor.app.ccpl.menu.iconmenu;

class AdapterRefreshTask implements Runnable {
    final IconLinkActivity activity;

    AdapterRefreshTask(IconLinkActivity iconlinkactivity) {
        activity = iconlinkactivity;
    }

    @Override
    public void run() {
        // Runs only when an adapter already exists and groupItems is non-empty. Otherwise the grid
        // is left untouched.
        if (activity.gridAdapter != null &&
                activity.groupItems != null && activity.groupItems
                .size() > 0) {
            try {
                // Detaching the old adapter first forces the grid to drop its cached views before
                // the new one binds.
                activity.groupGridView.setAdapter(null);
                activity.gridAdapter = new IconGridAdapter(activity);
                activity.groupGridView
                        .setAdapter(activity.gridAdapter);
                activity.gridAdapter.notifyDataSetChanged();
                activity.groupGridView.invalidate();
                // Restores the scroll position saved by ScrollListener.
                activity.groupGridView
                        .setSelection(activity.groupIndex);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }
}
