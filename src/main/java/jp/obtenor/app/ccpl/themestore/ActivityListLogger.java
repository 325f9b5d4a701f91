/*
 * Logs each action key stored for one fixed mail app component when clicked. It asks ThemerPrefs
 * for that component's keys and writes each one to the debug log under the TestSelectActivity tag.
 */
package jp.obtenor.app.ccpl.themestore;

import android.content.ComponentName;
import android.view.View;

import java.util.ArrayList;

import jp.obtenor.app.widgets.ThemerPrefs;
import jp.obtenor.app.ccpl.log.DebugLog;

class ActivityListLogger implements View.OnClickListener {
	final TestSelectActivity activity;
	ActivityListLogger(final TestSelectActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		ArrayList<String> actions = ThemerPrefs.getActionKeysForComponent(new ComponentName("com.google.android.gm", ".ConversationListActivityGmail"));
		
    	if (!actions.isEmpty()) {
    		for(String action : actions) {
    		    DebugLog.log("TestSelectActivity", "action = " + action);
    		}
    	}
	}
}
