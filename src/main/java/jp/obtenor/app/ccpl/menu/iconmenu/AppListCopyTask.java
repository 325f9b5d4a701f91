/*
 * Points appListCopy at appList and posts message 100 to the activity's handler, unless appList is
 * null or empty or the copy already has the same size.
 */
package jp.obtenor.app.ccpl.menu.iconmenu;

class AppListCopyTask implements Runnable {
    final IconLinkActivity activity;

    AppListCopyTask(IconLinkActivity iconlinkactivity) {
        activity = iconlinkactivity;
    }

    @Override
    public void run() {
        if (activity.appList == null || activity.appList
                .isEmpty() ||
                activity.appListCopy != null &&
                        activity.appListCopy
                                .size() == activity.appList.size()) {
            return;
        } else {
            // Shares the list itself, so nothing is copied.
            activity.appListCopy = activity.appList;
            activity.callbackHandler
                    .sendEmptyMessage(100);
            return;
        }
    }
}
