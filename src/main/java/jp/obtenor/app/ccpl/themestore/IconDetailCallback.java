/*
 * Adapts ThemeDetailListener for IconDetailActivity: when a download id is reported, it ignores
 * the id and calls applyIcon.
 */
package jp.obtenor.app.ccpl.themestore;

class IconDetailCallback implements ThemeDetailListener {

    final IconDetailActivity activity;

    IconDetailCallback(IconDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadId(long downloadId) {

        activity.applyIcon();
    }

}
