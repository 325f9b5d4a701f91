/*
 * Receives search results as a string extra, has the activity parse them and appends the parsed
 * items. A null parse result is treated as the end of results: the footer is hidden, loading3 is
 * cleared and hasMore is set to 0.
 */
package jp.obtenor.app.ccpl.themestore.search;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.util.List;

import org.qualevik.zwlib.util.Log2;

public class SearchBroadcastReceiver extends BroadcastReceiver {
    final CocoPPaListActivity activity;

    public SearchBroadcastReceiver(CocoPPaListActivity cocoppa) {
        activity = cocoppa;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String resultStr = intent.getStringExtra("key_search");
        Log2.debug("cocoppalist", resultStr);
        List list = activity.parseItems(resultStr);
        if (list == null) {
            activity.footerLayout.setVisibility(View.GONE);
            activity.loading3 = false;
            activity.hasMore = 0;
        } else {
            activity.addItems(list);
        }
    }
}
