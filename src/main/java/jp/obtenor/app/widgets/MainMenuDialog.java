/*
 * Shows a bottom-anchored, full-width menu dialog whose buttons forward taps to a caller-supplied
 * click listener. Built without a listener, it uses a different style and disables every button,
 * so it only displays. The show-off entry first disables the buttons and plays a loading animation
 * on the progress view, and ShowOffAnimationListener forwards the tap once that animation ends;
 * all other taps are forwarded at once. The button fields are set only in onCreate, so
 * setButtonsEnabled and setProgressVisible need the dialog to have been created.
 */
package jp.obtenor.app.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MainMenuDialog extends Dialog implements View.OnClickListener {
	private Activity activity;
	View.OnClickListener clickListener;
	private LinearLayout themeButton;
	private LinearLayout addButton;
	private LinearLayout wallpaperButton;
	private LinearLayout screenButton;
	private LinearLayout launcherSettingsButton;
	private LinearLayout systemSettingsButton;
	private LinearLayout appsButton;
	private TextView themeBadge;
	private LinearLayout showoffLayout;
	private View progressView;
	private Dialog dialog;

	public MainMenuDialog(Activity activity,
			View.OnClickListener clickListener) {
		super(activity, R.style.MenuDialog);
		this.activity = activity;
		this.clickListener = clickListener;
	}

	public MainMenuDialog(Activity activity) {
		super(activity, R.style.SubMenuDialog);
		this.activity = activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_main_menu);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));

		themeButton = (LinearLayout) findViewById(R.id.btn_menu_theme);
		themeButton.setOnClickListener(this);
		addButton = (LinearLayout) findViewById(R.id.btn_menu_add);
		addButton.setOnClickListener(this);
		wallpaperButton = (LinearLayout) findViewById(R.id.btn_menu_wallpaper);
		wallpaperButton.setOnClickListener(this);
		screenButton = (LinearLayout) findViewById(R.id.btn_menu_screen);
		screenButton.setOnClickListener(this);

		launcherSettingsButton = (LinearLayout) findViewById(R.id.btn_menu_launcher_setting);
		launcherSettingsButton.setOnClickListener(this);
		systemSettingsButton = (LinearLayout) findViewById(R.id.btn_menu_systen_setting);
		systemSettingsButton.setOnClickListener(this);

		appsButton = (LinearLayout) findViewById(R.id.btn_menu_cocoppa_apps);
		appsButton.setOnClickListener(this);
		showoffLayout = (LinearLayout) findViewById(R.id.layout_showoff);
		showoffLayout.setOnClickListener(this);
		findViewById(R.id.layout_showoff).setVisibility(View.VISIBLE);
		progressView = findViewById(R.id.layout_progress);
		themeBadge = (TextView)findViewById(R.id.badge_theme);

		// The badge follows the store-badge preference only in listener mode; otherwise it keeps
		// the visibility from its layout.
		if (clickListener != null) {
			themeBadge.setVisibility(ThemerPrefs.isStoreBadge()?View.VISIBLE:View.GONE);
		}
		/* set dialog size */
		WindowManager.LayoutParams attr = getWindow().getAttributes();
		// The factor 1.0 gives the full screen width, for example 1080 px on a 1080 px wide
		// display.
		int width = (int) (1.0 * activity.getResources().getDisplayMetrics().widthPixels);
		attr.width = width;
		attr.gravity = Gravity.BOTTOM;
		getWindow().setAttributes(attr);
		setCanceledOnTouchOutside(true);
		/* disable buttons when there is no listener */
		if (clickListener == null) {
			// Without a listener onClick ignores every tap anyway; disabling also stops the
			// buttons from reacting to presses.
			setButtonsEnabled(false);
			getWindow().setBackgroundDrawable(new ColorDrawable(0));
		}
	}

	@Override
	public void onStart() {
		// Hides the progress view each time the dialog starts, so a loading indicator left over
		// from an earlier show-off tap does not reappear.
		findViewById(R.id.layout_progress).setVisibility(View.GONE);
		super.onStart();
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		try {
			dialog.dismiss();
		} catch (Exception e) {
		}
	}

	@Override
	public void onClick(View v) {
		if (clickListener != null) {
			if (v == screenButton) {
				// The screen button disables itself before forwarding, so repeated taps cannot
				// fire it again until the buttons are re-enabled.
				screenButton.setEnabled(false);
			}
			if(v.getId()==R.id.layout_showoff){
				// Disabling every button keeps other taps out while the loading animation plays;
				// the click is forwarded only when it ends.
				setButtonsEnabled(false);
				Animation anim = AnimationUtils.loadAnimation(activity,
						R.anim.show_off_loading);
				anim.setAnimationListener(new ShowOffAnimationListener(
						MainMenuDialog.this, v));
				progressView.startAnimation(anim);
				progressView.setVisibility(View.VISIBLE);
			}else{
				clickListener.onClick(v);
			}
		}
	}

	public void setButtonsEnabled(boolean enabled) {
		themeButton.setEnabled(enabled);
		addButton.setEnabled(enabled);
		wallpaperButton.setEnabled(enabled);
		launcherSettingsButton.setEnabled(enabled);
		systemSettingsButton.setEnabled(enabled);
		appsButton.setEnabled(enabled);
		showoffLayout.setEnabled(enabled);
		screenButton.setEnabled(enabled);		
	}

	public void setProgressVisible(boolean visible) {
		if (!visible) {
			Animation anim = AnimationUtils.loadAnimation(activity,
					R.anim.fade_out_fast);
		}
		progressView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
}
