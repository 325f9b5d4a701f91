/*
 * Message 0 rebuilds the alphabet index if the groups changed and then refreshes the grid; message
 * 3 highlights the index range passed in arg1 and arg2.
 */
package jp.obtenor.app.ccpl.menu.iconmenu;

class IconLinkHandler extends android.os.Handler {
    final IconLinkActivity activity;

    IconLinkHandler(IconLinkActivity iconlinkactivity) {
        activity = iconlinkactivity;
    }

    @Override
    public void handleMessage(android.os.Message message) {
        if (message.what == 100 &&
                activity.mGridAdapter != null) {
        }
        if (message.what == 0) {
            if (activity.groupsChanged) {
                activity.createAlphaIndex();
                // Cleared after rebuilding so that later refreshes skip createAlphaIndex.
                activity.groupsChanged = false;
            }
            activity.mGridAdapter.notifyDataSetChanged();
        } else if (message.what == 3) {
            activity.highlightIndexRange(message.arg1, message.arg2);
        }
    }
}
