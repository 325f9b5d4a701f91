/*
 * Loads one store web page from a URL passed in the intent. JavaScript is on, and the request
 * sends locale and uuid headers. Back steps through the page history and closes the screen only
 * when no history is left. A result of OK for request 101 is passed to the caller and closes the
 * screen.
 */
package jp.obtenor.app.ccpl.themestore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.webkit.WebView;
import android.widget.ProgressBar;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import jp.obtenor.app.widgets.R;
import jp.obtenor.app.widgets.ThemerPrefs;

public class WebViewActivity extends ThemeStoreActivity {
	
	ProgressBar progressBar;
	private WebView webView;
	private String url;

	public static Intent newIntent(Activity fromActivity, String url) {
		Intent intent = new Intent(fromActivity, WebViewActivity.class);
		intent.putExtra("key_url", url);
		return intent;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store_webview);
		setActionBarTitle(getString(R.string.application_name));
		
		url = getIntent().getStringExtra("key_url");
		
		setupWebView();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	private void setupWebView() {
		progressBar = (ProgressBar)findViewById(R.id.progress);
		webView = (WebView)findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new StoreWebViewClient(this));
		
		Map<String, String> headers = new HashMap<String, String>();
		// These headers go with this first load only; later page navigations in the view do not
		// add them.
		headers.put("locale", Locale.getDefault().toString());
		// Sends the stored device uuid, creating one first if none exists yet, as the name of the
		// prefs call indicates.
		headers.put("uuid", ThemerPrefs.getOrCreateUuid());
		webView.loadUrl(url, headers);
	}
	
	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		// Clearing the menu and returning true leaves the action bar with no items while still
		// letting the menu be shown.
		menu.clear();
		return true;
	}
	
	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 101:
				// Only an OK result for request 101 is passed to the caller, and it also closes
				// this screen; other results or request codes keep it open.
				if(resultCode == Activity.RESULT_OK) {
					setResult(Activity.RESULT_OK);
					finish();
				}
		}
	}
	
	@Override
	public void onBackPressed() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}

}
