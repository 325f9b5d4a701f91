/*
 * Lets the user review the shortcut behind each icon of a store theme and then applies the result,
 * either as a full theme or as an icon pack only. onCreate reads the theme id and the apply flag
 * from the intent. It shows a progress overlay and starts a ShortcutLoadTask on a background
 * thread, passing it a Handler created on the UI thread. Both buttons stay disabled until
 * setButtonsEnabled(true) is called. Picker results arrive in onActivityResult and are written
 * into the shared items list by applyShortcut or applyCustomShortcut. finishSetup then sorts those
 * items into lists and hands them to BackupManager.
 */
package jp.obtenor.app.ccpl.themestore;

import android.app.ActionBar;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import jp.obtenor.app.widgets.ThemerPrefs;
import jp.obtenor.app.widgets.IntentUtil;
import jp.obtenor.app.widgets.LauncherApplication;
import jp.obtenor.app.widgets.R;
import jp.obtenor.app.widgets.ShortcutResult;
import jp.obtenor.app.ccpl.backup.BackupManager;
import jp.obtenor.app.ccpl.backup.ThemeConfigMeta;
import jp.obtenor.app.ccpl.backup.ThemeConfigMeta.AppIcon;
import jp.obtenor.app.ccpl.log.DebugLog;
import jp.obtenor.app.ccpl.notification.NotificationHelper;
import jp.obtenor.app.ccpl.tracking.AnalyticsTracker;

public class MultiShortcutSetupActivity extends ThemeStoreActivity implements View.OnClickListener {

	/**
	 * -1 means no theme. onCreate only replaces it when the intent carries an id other than -1.
	 */
	long themeId = -1;
	/**
	 * Mirrors the enabled state of both buttons, so applyCustomShortcut can tell whether setup is
	 * still in progress.
	 */
	boolean buttonsEnabled = true;
	private Button viewLinksButton;
	private Button setOnHomeButton;
	GridView iconGrid;
	ShortcutSetupAdapter adapter;
	/**
	 * Holds one entry per grid position. The index that the picker returns is used to address this
	 * list directly.
	 */
	List<ShortcutResult> items;
	ProgressDialog progressDialog2;
	ThemeConfigMeta themeConfig;
	/**
	 * Chooses the path in finishSetup: true rebuilds and applies themeConfig, false applies only
	 * the collected icons as an icon pack.
	 */
	private boolean applyTheme = false;
	ThemeConfigMeta.AppIcon extraIcon;

	/**
	 * Builds the icon-pack-only intent, which carries no theme JSON.
	 */
	public static Intent newIntent(Context context, long themeId) {
		Intent intent = new Intent(context, MultiShortcutSetupActivity.class);
		intent.putExtra("key_theme_id", themeId);
		intent.putExtra("key_apply_theme_flg", false);
		return intent;
	}

	/**
	 * Builds the full-theme intent. finishSetup may later store json as the showoff theme.
	 */
	public static Intent newApplyThemeIntent(Context context, long themeId, String json) {
		Intent intent = new Intent(context, MultiShortcutSetupActivity.class);
		intent.putExtra("key_theme_id", themeId);
		intent.putExtra("key_apply_theme_flg", true);
		intent.putExtra("key_json", json);
		return intent;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActionBar actionBar = getActionBar();

		actionBar.setLogo(R.drawable.actionbar_icon);

		setContentView(R.layout.activity_shortcut_setup);
		
		setOnHomeButton = (Button) findViewById(R.id.btn_set_on_hs);
		setOnHomeButton.setOnClickListener(this);
		viewLinksButton = (Button) findViewById(R.id.btn_view_links);
		viewLinksButton.setOnClickListener(this);
		// Disabled until loading completes. Going through setButtonsEnabled keeps buttonsEnabled
		// in step with the buttons.
		setButtonsEnabled(false);

		actionBar.setDisplayHomeAsUpEnabled(true);

		actionBar.setDisplayShowCustomEnabled(true);

		actionBar.setDisplayShowTitleEnabled(false);

		LayoutInflater inflater = LayoutInflater.from(this);

		View customNav = inflater.inflate(R.layout.store_actionbar, null);

		TextView title = (TextView) customNav.findViewById(R.id.title);
		title.setText(getString(R.string.shortcut_setup_title));

		actionBar.setCustomView(customNav);

		Intent intent = getIntent();
		if (intent != null) {
			long id = intent.getLongExtra("key_theme_id", -1);
			if (id != -1) {
				themeId = id;
			}
			applyTheme = intent.getBooleanExtra("key_apply_theme_flg", false);
		}

		// A missing or -1 id leaves nothing to set up, so the activity finishes.
		if (themeId == -1) {
			finish();
		}

		iconGrid = (GridView) findViewById(R.id.gv_icons);
		items = new ArrayList<ShortcutResult>();

		LayoutInflater overlayInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) overlayInflater.inflate(R.layout.dialog_progress, null);
		layout.setGravity(Gravity.CENTER);

		// The overlay is neither focusable nor touchable, so it draws the progress view centered
		// and translucent without taking input.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
		params.format = PixelFormat.TRANSLUCENT;
		params.gravity = Gravity.CENTER;

		progressDialog2 = new MultiShortcutProgressDialog(this, this, layout, params);

		// Despite its name, this shows the progress overlay and starts loading the shortcuts for
		// themeId.
		applyWallpaper(themeId);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Clearing the menu leaves only the home-as-up control in the action bar.
		menu.clear();

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == viewLinksButton) {
			isDialogShowing();
		} else if (v == setOnHomeButton) {
			finishSetup();
		}
	}

	/**
	 * The Handler binds to the calling thread's looper, which is the UI thread when called from
	 * onCreate, so the task can post results back to it.
	 */
	private void applyWallpaper(final long id) {
		this.progressDialog2.show();

		final Handler handler = new Handler();
		new Thread(new ShortcutLoadTask(MultiShortcutSetupActivity.this, id, handler)).start();
	}

	/**
	 * Reads the current mode before any change, sets the button label for the opposite mode, and
	 * starts rotate_out on each cell. RotateAnimationListener receives the old mode and the cell
	 * index.
	 */
	private void isDialogShowing() {
		boolean isIconMode = ((ShortcutSetupAdapter) iconGrid.getAdapter()).isIconMode();
		// Runs the animation of flipping icons
		viewLinksButton.setText(isIconMode ? getString(R.string.shortcut_setup_view_links) : getString(R.string.shortcut_setup_shortcut));
		// getChildAt returns only attached cells. If the grid has fewer child views than adapter
		// items, the null child throws, and the catch below prints the error.
		for (int i = 0; i < iconGrid.getAdapter().getCount(); i++) {
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.rotate_out);
			// Fill-after keeps each cell in its rotated-out pose until the listener continues the
			// flip.
			animation.setFillAfter(true);
			animation.setFillEnabled(true);
			animation.setAnimationListener(new RotateAnimationListener(MultiShortcutSetupActivity.this, isIconMode, i));
			try {
				iconGrid.getChildAt(i).startAnimation(animation);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Skips excluded items and sorts the rest into three lists: regular icons, custom web
	 * shortcuts, and items with no intent, which are cleared. The user's own choices overwrite
	 * fields on the AppIcon objects themselves before they are handed on.
	 */
	private void finishSetup() {
		this.setButtonsEnabled(false);

		List<AppIcon> iconnList = new ArrayList<AppIcon>();
		List<AppIcon> iconnListWebItems = new ArrayList<AppIcon>();
		List<AppIcon> iconeListClearItems = new ArrayList<AppIcon>();
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).excluded == true)
				continue;
			AppIcon icon = items.get(i).appIcon;
			// An enforced "app" icon keeps its enforced data, stored under its componentName, and
			// ignores any picked intent.
			if (items.get(i).isEnforced && icon.enforcedType.equals("app")) {
				ThemerPrefs.putPrefString(icon.componentName, icon.enforcedData);
				iconnList.add(icon);
			} else if (items.get(i).isCustomShortcut) {
				// For custom shortcuts, packageName is reused to hold the intent URI and
				// activityName to hold the label.
				icon.packageName = items.get(i).getIntent().toUri(0);
				icon.activityName = items.get(i).getLabel().toString();
				iconnListWebItems.add(icon);
				if (icon.componentName.startsWith("ccpl_action_alliance_web")) {
					ThemerPrefs.putPrefString(icon.componentName, icon.enforcedData);
				}
			} else if (items.get(i).getIntent() == null) {
				iconeListClearItems.add(icon);
			} else {
				if (!icon.componentName.equals("ccpl_action_ccpl")) {
					// The intent is stored under the old componentName before that field is
					// replaced with the picked component's short name. Swapping these two lines
					// would store the intent under the new name instead.
					ThemerPrefs.putIntentUri(icon.componentName, items.get(i).getIntent());
					icon.componentName = items.get(i).getIntent().getComponent().flattenToShortString();
				}
				iconnList.add(icon);
			}
		}

		// When every list is empty, the buttons are re-enabled and a message dialog is shown
		// instead. Any failure while showing the dialog is ignored.
		if (iconnList.size() == 0 && iconnListWebItems.size() == 0 && iconeListClearItems.size() == 0) {
			this.setButtonsEnabled(true);
			try {
				MessageDialog dialog = MessageDialog.newInstance(getString(R.string.shortcut_setup_no_icon_set), getString(R.string.common_ok), false, new EmptyShortcutCallback(MultiShortcutSetupActivity.this));
				dialog.show(getFragmentManager(), "dialog");				
			} catch (Exception e) {
			}	
		} else {

			// In theme mode, themeConfig.icons is replaced in this order: regular, cleared, web,
			// then extraIcon. Any exception is logged, and the code carries on to the completion
			// steps.
			if (applyTheme) {
				try {
					LauncherApplication.getInstance().setThemeUpdated(true);

					themeConfig.icons.clear();
					themeConfig.icons.addAll(iconnList);
					if (iconeListClearItems != null && iconeListClearItems.size() > 0) {
						themeConfig.icons.addAll(iconeListClearItems);
					}
					if (iconnListWebItems != null && !iconnListWebItems.isEmpty()) {
						themeConfig.icons.addAll(iconnListWebItems);
					}
					if (extraIcon != null) {
						themeConfig.icons.add(extraIcon);
					}

					BackupManager.applyTheme(MultiShortcutSetupActivity.this, String.valueOf(themeId), themeConfig);

				} catch (Exception e) {
					DebugLog.logError("CCPL", "", e);
				}
			} else {
				// In icon-pack mode, everything is merged into one list in the order regular, web,
				// cleared.
				if (iconnListWebItems != null && iconnListWebItems.size() > 0) {
					iconnList.addAll(iconnListWebItems);
				}
				if (iconeListClearItems != null && iconeListClearItems.size() > 0) {
					iconnList.addAll(iconeListClearItems);
				}
				BackupManager.applyIconPack(MultiShortcutSetupActivity.this, String.valueOf(themeId), iconnList);
			}
			((LauncherApplication) getApplication()).setThemeUpdated(true);
			AnalyticsTracker.trackEvent(MultiShortcutSetupActivity.this, "Shortcut setup", "End w/shortcut");
			if (applyTheme) {

				AnalyticsTracker.trackEvent(MultiShortcutSetupActivity.this, "設置完了", "ストア経由テーマ", String.valueOf(themeId));

				ThemerPrefs.setCurrentTheme(String.valueOf(themeId));

				Context ctx = MultiShortcutSetupActivity.this;
				SharedPreferences prefs = ctx.getSharedPreferences("jp.obtenor.app.ccpl_launcher_settings_preferences", Context.MODE_MULTI_PROCESS);
				SharedPreferences.Editor editor = prefs.edit();
				// 壁紙の横スクロールをON、複数選択モードを解除
				editor.putBoolean("jp.obtenor.app.ccpl.wallpaper_multi_mode", false);
				editor.putBoolean("jp.obtenor.app.ccpl.wallpaper_scrolling", true);
				editor.commit();
				// Schedules the review notification five seconds from now.
				if (ThemerPrefs.shouldShowReviewPopup()) {
					Calendar calendar = Calendar.getInstance();
					calendar.add(Calendar.SECOND, 5);
					NotificationHelper.scheduleAlarm(MultiShortcutSetupActivity.this, calendar, 4, "review_order");
				}
				
				if (ThemerPrefs.isReview()) {
					ThemerPrefs.incrementThemeDownloadCount();
					// The count is incremented before the check, so the JSON is saved on the 3rd,
					// 6th, 9th and later multiples.
					if (ThemerPrefs.getThemeDownloadCount() % 3 == 0) {
						ThemerPrefs.setShowoffTheme(this.getIntent().getStringExtra("key_json"));
					}
				}
				
				
				Intent i = new Intent("kill");
				sendBroadcast(i);
						
			} else {
				
				// Icon-pack mode ends with a finish dialog instead of the broadcast.
				MultiShortcutFinishDialog dialog = new MultiShortcutFinishDialog(MultiShortcutSetupActivity.this);
				dialog.show(getFragmentManager(), "dialog");
				AnalyticsTracker.trackEvent(MultiShortcutSetupActivity.this, "設置完了", "ストア経由アイコンパック", String.valueOf(themeId));
			}

		}

	}

	/**
	 * Applies a picked app. If the intent has no component, the icon load throws, the old icon
	 * stays, and the grid is still refreshed.
	 */
	public void applyShortcut(final Intent intent, final String name, final int index) {
		items.get(index).setIntent(intent);
		items.get(index).title = name;
		items.get(index).isCustomShortcut = false;
		try {
			ComponentName c = intent.getComponent();
			Bitmap bitmap = IntentUtil.loadIconForComponent(this, c.getPackageName(), c.getClassName());
			items.get(index).setIcon(bitmap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Only the intent's component is used to load the icon. When the buttons are still disabled,
	 * this waits one second on the calling thread before applying. Any failure in the outer block,
	 * such as an index outside items, is logged.
	 */
	public void applyCustomShortcut(final Intent intent, String name, Bitmap iconBitmap, final int index) {
		if (!buttonsEnabled) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
		}
		try {
			// Copies the item's asset onto the incoming intent so the stored intent carries it.
			intent.putExtra("key_shortcut_icon_asset", items.get(index).appIcon.asset);
			items.get(index).setIntent(intent);
			items.get(index).title = name;
			items.get(index).intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
			try {
				ComponentName c = intent.getComponent();
				Bitmap bitmap = IntentUtil.loadIconForComponent(this, c.getPackageName(), c.getClassName());
				items.get(index).setIcon(bitmap);

			} catch (Exception e) {
				e.printStackTrace();
			}
			items.get(index).isCustomShortcut = true;

			adapter.notifyDataSetChanged();
		} catch (Exception e) {
			DebugLog.logError("", "", e);
		}
	}

	/**
	 * Keeps the flag and both buttons in step.
	 */
	public void setButtonsEnabled(boolean enabled) {
		this.buttonsEnabled = enabled;
		setOnHomeButton.setEnabled(enabled);
		viewLinksButton.setEnabled(enabled);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent i) {
		super.onActivityResult(requestCode, resultCode, i);
		// Request code 100 is the shortcut picker. A missing key_is_app counts as an app pick, and
		// the extra is removed before the intent is stored on the item.
		if (requestCode == 100 && resultCode == RESULT_OK) {
			String name = i.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
			int index = i.getIntExtra("extra_shortcut_position", -1);
			boolean isApp = i.getBooleanExtra("key_is_app", true);
			if (isApp) {
				i.removeExtra("key_is_app");
				applyShortcut(i, name, index);
			} else {
				i.removeExtra("key_is_app");
				applyCustomShortcut(i, name, null, index);
			}
		}
	}
}
