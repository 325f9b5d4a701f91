package jp.obtenor.app.ccpl.preferences.activity;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import jp.obtenor.app.ccpl.log.DebugLog;
import jp.obtenor.app.widgets.R;
import jp.obtenor.app.widgets.ThemerPrefs;

/**
 * Picks the Gmail label whose unread count the Gmail icon's badge shows. Labels are read from
 * Gmail's label provider for the default Google account (the first one when none is stored).
 */
public class GmailSettingActivity extends SettingsScreenActivity {
	/** Gmail's public label list: content://com.google.android.gm/<account>/labels. */
	public static final String LABELS_URI = "content://com.google.android.gm/%s/labels";

	String accountName;
	/** Account name to its label rows. */
	Map<String, ArrayList<SettingItem>> labelsByAccount = new HashMap<String, ArrayList<SettingItem>>();
	/** Canonical names of Gmail's system labels to their display strings. */
	Map<String, Integer> unreadCounts = new HashMap<String, Integer>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setUpActionBar(R.string.gmail_label);

		setContentView(R.layout.activity_gmail_setting);

		unreadCounts.put("^i", R.string.gmail_label_inbox);
		unreadCounts.put("^iim", R.string.gmail_label_priority_inbox);
		unreadCounts.put("^t", R.string.gmail_label_starred);

		Account[] accounts = AccountManager.get(this).getAccountsByType("com.google");
		String stored = ThemerPrefs.getDefaultGmailAccount();
		String selectedLabel = ThemerPrefs.getDefaultGmailLabel();
		for (Account account : accounts) {
			labelsByAccount.put(account.name, loadLabels(account.name, selectedLabel));
			if (account.name.equals(stored) || accountName == null) {
				accountName = account.name;
			}
		}
		if (accountName != null && !accountName.equals(stored)) {
			ThemerPrefs.setDefaultGmailAccount(accountName);
		}
		((TextView) findViewById(R.id.account)).setText(accountName != null ? accountName : "");

		ListView list = (ListView) findViewById(R.id.listview);
		list.setAdapter(new GmailSettingAdapter(this, this, R.layout.weather_setting_dialog_row, new ArrayList()));
	}

	private ArrayList<SettingItem> loadLabels(String account, String selectedLabel) {
		ArrayList<SettingItem> labels = new ArrayList<SettingItem>();
		Cursor cursor = null;
		try {
			cursor = getContentResolver().query(Uri.parse(String.format(LABELS_URI, account)),
					new String[] {"canonicalName"}, null, null, null);
			while (cursor != null && cursor.moveToNext()) {
				String name = cursor.getString(0);
				labels.add(new SettingItem(this, name, name.equals(selectedLabel)));
			}
		} catch (Exception e) {
			DebugLog.logError("GmailSetting", "labels", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return labels;
	}
}
