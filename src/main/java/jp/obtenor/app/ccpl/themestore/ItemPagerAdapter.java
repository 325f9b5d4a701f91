/*
 * Editor-action listener that trims the typed text and ignores blank input; otherwise it opens a
 * market: search URI, falling back to the https store search when no app handles that URI.
 */
package jp.obtenor.app.ccpl.themestore;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

/**
 * The app page's search box: the typed words are searched in the store app, else on the store's
 * web page.
 */
class ItemPagerAdapter implements TextView.OnEditorActionListener {
	final AppPageFragment fragment;

	ItemPagerAdapter(AppPageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		String text = v.getText().toString().trim();
		if (TextUtils.isEmpty(text)) {
			// Returning false lets the editor's default handling of the action run when nothing
			// was typed.
			return false;
		}
		try {
			// Uri.encode escapes spaces and symbols; for example, "icon pack" becomes icon%20pack.
			fragment.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://search?q=" + Uri.encode(text))));
		} catch (ActivityNotFoundException e) {
			fragment.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/search?q=" + Uri.encode(text))));
		}
		return true;
	}
}
