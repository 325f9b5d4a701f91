/*
 * Inquiry form screen that shows the device model, OS release, terminal id and app version. It
 * mails the typed text with the same details through an ACTION_SENDTO mailto intent and then
 * closes. Tapping the title row opens a popup built by clearViewTree listing four inquiry
 * categories. The popup is kept in overflowPopup so onDestroy can dismiss it.
 */
package jp.obtenor.app.ccpl.themestore;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import jp.obtenor.app.widgets.LauncherApplication;
import jp.obtenor.app.widgets.R;
import jp.obtenor.app.widgets.ThemerPrefs;

/**
 * お問い合わせ画面
 */
public class InquiryActivity extends ThemeStoreActivity {
	private View divider;
	TextView titleView;
	/**
	 * Starts as the first category label, the same string as the popup's first item, and is sent
	 * as EXTRA_SUBJECT.
	 */
	String subject;
	PopupWindow overflowPopup;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inquiry);
		setActionBarTitle(getString(R.string.inquiry_form));
		
		subject = getString(R.string.inquiry_use);
		
		titleView = (TextView) findViewById(R.id.titleview);
		divider = findViewById(R.id.divider);

		findViewById(R.id.layout_title).setOnClickListener(new TitleClickListener(this));

		final EditText edit = (EditText) InquiryActivity.this.findViewById(R.id.edit);
		findViewById(R.id.send).setOnClickListener(new InquirySubmitListener(this, edit));
		((TextView) findViewById(R.id.device)).setText(Build.MODEL);
		((TextView) findViewById(R.id.os)).setText(Build.VERSION.RELEASE);
		((TextView) findViewById(R.id.user)).setText(String.valueOf(ThemerPrefs.getTerminalId()));
		// Stays empty when the package lookup fails, so the version row shows blank.
		String version = "";
		PackageManager manager = getPackageManager();
		try {
			PackageInfo info = manager.getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES);
			version = info.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		((TextView) findViewById(R.id.version)).setText(version);

		findViewById(R.id.main).setOnClickListener(new HideKeyboardListener(this, edit));
	}

	/**
	 * Null or empty text does nothing and the screen stays open. The body is a leading space line,
	 * the text, two blank lines, then device, OS, app version and user id as "label:value" lines.
	 */
	final void sendInquiryMail(String text) {
		if (!TextUtils.isEmpty(text)) {
			Intent intent = new Intent();
			String version = "";
			PackageManager manager = getPackageManager();
			try {
				PackageInfo info = manager.getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES);
				version = info.versionName;
			} catch (NameNotFoundException e) {
				e.printStackTrace();
			}
			StringBuilder builder = new StringBuilder();
			builder.append(" \n");
			builder.append(text);
			builder.append("\n\n\n");
			builder.append(getString(R.string.inquiry_device));
			builder.append(":");
			builder.append(Build.MODEL);
			builder.append("\n");
			builder.append(getString(R.string.inquiry_os_ver));
			builder.append(":");
			builder.append(Build.VERSION.RELEASE);
			builder.append("\n");
			builder.append(getString(R.string.inquiry_app_ver));
			builder.append(":");
			builder.append(version);
			builder.append("\n");
			builder.append(getString(R.string.inquiry_user_id));
			builder.append(":");
			builder.append(ThemerPrefs.getTerminalId());
			final String mailtext = builder.toString();
			intent.setAction(Intent.ACTION_SENDTO);
			String encode = "";
			try {
				// URLEncoder turns spaces into "+", which a mailto body would not read as spaces,
				// so each becomes %20, e.g. "a b" → "a+b" → "a%20b". If encoding failed, the body
				// parameter would be empty while EXTRA_TEXT still carries the full text.
				encode = URLEncoder.encode(mailtext, "UTF-8").replaceAll("\\+", "\\%20");
			} catch (UnsupportedEncodingException e1) {
			}
			intent.setData(Uri.parse("mailto:support@helpdesk.example" + "?body=" + encode));

			// 件名
			intent.putExtra(Intent.EXTRA_SUBJECT, subject);
			intent.putExtra(Intent.EXTRA_TEXT, mailtext);
			startActivity(intent);
			// The form closes as soon as the mail intent is handed off.
			finish();
		}
	}
///////////////////////overflow menu/////////////////////////////////////////
	void clearViewTree(View titleView) {
		LayoutInflater inflater = LayoutInflater.from(this);
		View root = inflater.inflate(R.layout.category_overflow_popup, null);
		root.setBackgroundResource(R.color.dialog_bg);
		ListView listView = (ListView) root.findViewById(R.id.category_overflow_popup_root);
		String[] menuItems = { getString(R.string.inquiry_use), getString(R.string.inquiry_bug), getString(R.string.inquiry_request), getString(R.string.inquiry_other) };
		listView.setDividerHeight(1);
		InquiryItemClickListener listener = new InquiryItemClickListener(this, menuItems);
		overflowPopup = new PopupWindow(this);
		overflowPopup.setContentView(root);
		listView.setAdapter(new InquiryOptionsAdapter(this, this, R.layout.inquiry_text, menuItems));
		listView.setOnItemClickListener(listener);
		listView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.makeMeasureSpec(16777215,
				View.MeasureSpec.AT_MOST));
		overflowPopup.setBackgroundDrawable(LauncherApplication.getInstance().getResources().getDrawable(R.drawable.bg_gray));
		// 300dp is converted to pixels for the layout mode. setWidth then uses the divider's
		// current width, which is 0 until the divider has been laid out.
		int mainWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, getResources().getDisplayMetrics());
		overflowPopup.setWindowLayoutMode(mainWidth, WindowManager.LayoutParams.WRAP_CONTENT);
		overflowPopup.setWidth(divider.getWidth());
		overflowPopup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		// Focusable plus outside-touchable with a background set lets a tap outside the popup
		// dismiss it.
		overflowPopup.setFocusable(true);
		overflowPopup.setOutsideTouchable(true);
		overflowPopup.showAsDropDown(titleView);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Clears the menu and returns true, so no options items are shown.
		menu.clear();
		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dismissing here keeps the popup window from outliving the activity.
		if (overflowPopup != null)
			overflowPopup.dismiss();
	}

}
