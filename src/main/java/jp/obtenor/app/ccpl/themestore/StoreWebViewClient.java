/*
 * WebViewClient for the store WebViewActivity that routes link taps and shows the activity's
 * progress bar while a page loads. http and ccpl links are turned into app intents through
 * UriUtil. Any other scheme goes to the system as an ACTION_VIEW intent. Page start shows the
 * progress bar, and page finish or an error hides it.
 */
package jp.obtenor.app.ccpl.themestore;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import jp.obtenor.app.ccpl.store.UriUtil;

class StoreWebViewClient extends WebViewClient {

	final WebViewActivity activity;

	StoreWebViewClient(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// True tells the WebView not to load the URL itself; it only turns false when UriUtil has
		// no intent for an http or ccpl link.
		boolean result = true;
		// These schemes are mapped to in-app screens when UriUtil knows them; a plain web page
		// without a mapping falls through to the WebView.
		if (url.startsWith("http") || url.startsWith("ccpl")) {
			Intent intent = UriUtil.getIntentForUri(activity, url);
			if (intent == null) {
				result = false;
			} else {
				// Settings links are started for a result with code 101 so the activity can react
				// when the user returns.
				if (url.contains("setting_other")) {
					activity.startActivityForResult(intent, 101);
				} else {
					activity.startActivity(intent);
				}
			}
		} else {
			// A link such as a mailto: address is handed to whatever app claims the scheme, and
			// the WebView stays where it is.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			try {
				activity.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				// No installed app handles this scheme; stay on the current page.
			}
		}
		return result;
	}

	@Override
	public void onPageStarted(WebView view, String url,
							  Bitmap favicon) {
		activity.progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		activity.progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
								String description, String failingUrl) {
		activity.progressBar.setVisibility(View.GONE);
	}

}
