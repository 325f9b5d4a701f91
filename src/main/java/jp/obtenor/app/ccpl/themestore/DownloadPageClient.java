/*
 * WebView client for the sponsor page dialog that hands store links to an outside app instead of
 * loading them in the page, closes the dialog afterwards, and shows a toast when the page fails to
 * load.
 */
package jp.obtenor.app.ccpl.themestore;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import jp.obtenor.app.ccpl.log.DebugLog;

/**
 * Used for webview client for download page.
 */
class DownloadPageClient extends WebViewClient {
    final SponsorPageDialog parent;

    DownloadPageClient(SponsorPageDialog parent) {
        this.parent = parent;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String urlString) {
        DebugLog.log(AppPageFragment.TAG, "shouldOverrideUrlLoading: url=" + urlString);

        // if url starts with market, open using ACTION_VIEW
        if (urlString.startsWith("market:") || urlString.startsWith("https://play.google.com/")) {
            // Play Store links, either market: or the https Play URL, open with ACTION_VIEW. If
            // the activity holds a marketIntent, that same Intent object is reused with its action
            // and data overwritten; otherwise a plain view intent is built.
            try {
                if (parent.activity.marketIntent != null) {
                    Intent intent = parent.activity.marketIntent;
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(urlString));
                    parent.context.startActivity(intent);
                } else {
                    parent.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urlString)));
                }
                // The dialog is also dismissed in the catch, so it closes whether or not any app
                // could handle the link.
                parent.dismiss();
            } catch (ActivityNotFoundException e) {
                // market is not installed
                parent.dismiss();
            }

            // Returning true stops the WebView from loading the store URL itself.
            return true;
        }

        return super.shouldOverrideUrlLoading(view, urlString);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description,
            String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // The error code and description are joined with no separator.
        Toast.makeText(parent.context, "can't connect to the download page, error=" + errorCode + description, Toast.LENGTH_SHORT).show();
    }
}
