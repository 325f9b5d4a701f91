/*
 * Title-less dialog that shows a web page in a WebView with JavaScript enabled. Its URL and owning
 * AppPageFragment are given at construction. Page navigation is handled by a DownloadPageClient
 * that receives this dialog. Pressing back closes the dialog and stops any page still loading.
 */
package jp.obtenor.app.ccpl.themestore;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;

import jp.obtenor.app.widgets.R;

class SponsorPageDialog extends Dialog {

	Context context;
	private WebView webView;
	String url;
	/**
	 * Used only for its resources, to resolve the background color.
	 */
	final AppPageFragment activity;

	public SponsorPageDialog(AppPageFragment activity, Context context,String url) {
		super(context);
		this.activity = activity;
		this.context = context;
		this.url = url;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature must come before setContentView, or the window rejects it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sponsor_page_layout);
		// A transparent window background lets the layout's own shape show instead of the default
		// dialog frame.
		getWindow().setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.transparent)));

		webView = (WebView) findViewById(R.id.sponsor_webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new DownloadPageClient(this));
		webView.loadUrl(url);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Loading is stopped after the dialog closes, so a slow page does not keep loading behind
		// it.
		webView.stopLoading();
	}
	
}
