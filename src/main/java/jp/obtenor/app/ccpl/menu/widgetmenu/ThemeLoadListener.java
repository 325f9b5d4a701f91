/*
 * Receives the reply to a widget list request sent by loadPage. The JSON string is parsed into a
 * MaterialList and appended to the activity. A parse error reports status 3 and any later error
 * reports status 11.
 */
package jp.obtenor.app.ccpl.menu.widgetmenu;

import android.view.View;

import jp.obtenor.app.ccpl.themestore.download.ApiCallback;
import jp.obtenor.app.ccpl.themestore.model.MaterialList;

class ThemeLoadListener implements ApiCallback {

    final WidgetDesignActivity activity;

    ThemeLoadListener(WidgetDesignActivity widgetDesignActivity) {
        activity = widgetDesignActivity;
    }

    @Override
    public void onComplete(Object result) {
        try {
            com.google.gson.Gson gson = new com.google.gson.Gson();
            MaterialList list;
            try {
                list = gson.fromJson((String) result, MaterialList.class);
            } catch (Exception e) {
                // The inner catch keeps malformed JSON (status 3) apart from errors thrown while
                // appending (status 11).
                onFailure(3);
                return;

            }
            activity.appendMaterials(list);
        } catch (Exception e) {
            e.printStackTrace();
            onFailure(11);
        }
    }

    @Override
    public void onFailure(int status) {
        // Clearing the in-flight flag lets the next loadPage call send a request again; the footer
        // spinner is hidden before the error is shown.
        activity.loading2 = false;

        try {
            activity.footerProgress.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        activity.showConnectionError(status);
    }
}
