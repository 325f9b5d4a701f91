/*
 * Handles the broadcast that carries the tag list JSON for the search dialog. It closes the
 * owner's progress bar, takes the "result" string from the JSON and saves it to preferences. It
 * then opens a tag selection dialog preloaded with the owner's current tags, whose choice comes
 * back through TagResultCallback.
 */
package jp.obtenor.app.ccpl.themestore.search;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;

import java.util.ArrayList;

import jp.obtenor.app.widgets.ThemerPrefs;
import jp.obtenor.app.ccpl.log.DebugLog;
import jp.obtenor.app.ccpl.themestore.model.CocoPPaTagList;

import org.json.JSONObject;

public class TagBroadcastReceiver extends BroadcastReceiver {

	public TagBroadcastReceiver(SearchDialogFragment target) {
		owner = target;
	}

	final SearchDialogFragment owner;

	@Override
	public void onReceive(Context context, Intent intent) {
		// Stops if the owning fragment is no longer attached, since it then cannot show a dialog.
		if (!owner.isAdded()) return;
		try {
			owner.progressBar.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			String result = intent.getStringExtra("key_content_tag");
			DebugLog.log("taglist", result);
			JSONObject response = new JSONObject(result);
			String tags = response.getString("result");
			Gson gson = new Gson();
			// If the string does not parse as a tag list, Gson throws here and the catch skips
			// both saving and showing the dialog.
			CocoPPaTagList tagList = gson.fromJson(tags, CocoPPaTagList.class); 
			ThemerPrefs.setCocoppaTag(tags);
			TagSelectDialog dialog = TagSelectDialog.newInstance(new TagResultCallback(this));
			Bundle args = new Bundle();
			args.putString("key_json", tags);
			// A copy is passed, so the dialog's list is separate from the owner's.
			args.putStringArrayList("key_tag", new ArrayList<String>(owner.tagNames));
			dialog.setArguments(args);
			dialog.show(owner.getFragmentManager(), "dialog");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
