/*
 * Turns a tag-list API response into a tag picker. The progress dialog is dismissed first. The
 * JSON "result" field is then checked, saved to preferences and passed, with the current tag
 * names, to a new TagSelectDialog. Choices from that dialog come back through
 * TagListResultListener. On failure, only the progress dialog is dismissed.
 */
package jp.obtenor.app.ccpl.themestore.search;

import android.os.Bundle;

import com.google.gson.Gson;

import java.util.ArrayList;

import jp.obtenor.app.widgets.ThemerPrefs;
import jp.obtenor.app.ccpl.themestore.model.CocoPPaTagList;
import jp.obtenor.app.ccpl.themestore.download.ApiCallback;
import jp.obtenor.app.ccpl.log.DebugLog;

import org.json.JSONObject;

/**
 * Handles the tag-list request started from SearchFloatDialogFragment. It does nothing once the dialog is no
 * longer added.
 */
class TagListCallback implements ApiCallback {
	final SearchFloatDialogFragment dialog;

	TagListCallback(SearchFloatDialogFragment d) {
		dialog = d;
	}

	@Override
	public void onComplete(Object result) {
		if (dialog.isAdded()) {

			// Wrapped on its own so that a dismissal error cannot stop the picker from opening.
			try {
				dialog.progressDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				String json = (String) result;
				DebugLog.log("taglist", json);
				JSONObject jObj = new JSONObject(json);
				String res = jObj.getString("result");
				// Parsing first means malformed JSON throws before the stored tag preference is
				// overwritten.
				CocoPPaTagList tags = new Gson().fromJson(res, CocoPPaTagList.class);
				ThemerPrefs.setCocoppaTag(res);

				TagSelectDialog tagDialog = TagSelectDialog.newInstance(new TagListResultListener(this));
				Bundle args = new Bundle();
				args.putString("key_json", res);
				// A copy is passed, so the picker starts from the current selection without
				// sharing the dialog's list.
				args.putStringArrayList("key_tag", new ArrayList<String>(dialog.tagNames));
				tagDialog.setArguments(args);
				tagDialog.show(dialog.getFragmentManager(), "dialog");

			} catch (Exception e) {
				// Any parse or show error is only logged, and no picker appears.
				e.printStackTrace();
			}

		}
	}

	@Override
	public void onFailure(int error) {
		if (dialog.isAdded()) {

			try {
				dialog.progressDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
}
