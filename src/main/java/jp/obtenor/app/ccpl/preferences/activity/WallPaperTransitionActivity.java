/*
 * Lets the user pick the wallpaper transition, "fade" or "slide". The two option buttons and their
 * animated ViewFlipper previews all route clicks to onClick, which selects one option and saves
 * it. A Timer started in onCreate runs FlipTimerTask every two seconds to animate the previews,
 * and onDestroy cancels it.
 */
package jp.obtenor.app.ccpl.preferences.activity;

import android.app.ActionBar;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.Timer;

import jp.obtenor.app.widgets.R;
import jp.obtenor.app.ccpl.preferences.HomescreenPreferences;
import jp.obtenor.app.ccpl.preferences.SettingsPreferences;

public class WallPaperTransitionActivity extends android.support.v4.app.FragmentActivity implements View.OnClickListener {
	/**
	 * Package-private and only loaded here; the slide flipper is not given these animations in
	 * this class.
	 */
	Animation flipperRightIn;
	Animation flipperLeftIn;
	Animation flipperRightOut;
	Animation flipperLeftOut;
	
	private Animation fadeInAnimation;
	private Animation fadeOutAnimation;
	private LinearLayout fadeButton;
	private LinearLayout slideButton;
	ViewFlipper slideFlipper;
	ViewFlipper fadeFlipper;
	/**
	 * Created in onCreate and cancelled in onDestroy, so the task does not keep running after the
	 * activity is gone.
	 */
	private Timer flipTimer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);

        final ActionBar actionBar = getActionBar();
		actionBar.setLogo(R.drawable.actionbar_icon);
		setContentView(R.layout.activity_wp_transition);
		actionBar.setDisplayHomeAsUpEnabled(true);

		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);

		LayoutInflater inflator = LayoutInflater.from(this);
		View v = inflator.inflate(R.layout.store_actionbar, null);
		TextView title = (TextView) v.findViewById(R.id.title);
		title.setText(getString(R.string.setting_wp));
		actionBar.setCustomView(v);

        flipperRightIn = AnimationUtils.loadAnimation(this, R.anim.flipper_right_in);
        flipperLeftIn = AnimationUtils.loadAnimation(this, R.anim.flipper_left_in);
        flipperRightOut = AnimationUtils.loadAnimation(this, R.anim.flipper_right_out);
        flipperLeftOut = AnimationUtils.loadAnimation(this, R.anim.flipper_left_out);
        fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.flipper_fade_in);
        fadeOutAnimation= AnimationUtils.loadAnimation(this, R.anim.flipper_fade_out);

        fadeButton = (LinearLayout)findViewById(R.id.fade);
		fadeButton.setOnClickListener(this);
		slideButton = (LinearLayout)findViewById(R.id.slide);
		slideButton.setOnClickListener(this);
		
        // Only an exact "fade" selects fade; any other stored value selects slide.
        String tr = HomescreenPreferences.getWallpaperTransition(this);
        if (tr.equals("fade")) {
        	fadeButton.setSelected(true);
        	slideButton.setSelected(false);
    	} else {
    		fadeButton.setSelected(false);
    		slideButton.setSelected(true);
    	}
        
		slideFlipper = (ViewFlipper)findViewById(R.id.layout_slide);
		slideFlipper.setOnClickListener(this);

		fadeFlipper = (ViewFlipper)findViewById(R.id.layout_fade);
		fadeFlipper.setOnClickListener(this);
		// Only the fade preview gets its animations here, as a fade in and out between children.
		fadeFlipper.setInAnimation(fadeInAnimation);
		fadeFlipper.setOutAnimation(fadeOutAnimation);

        // The Handler is created on the thread running onCreate and handed to the timer task,
        // which runs on the Timer's own thread.
        final Handler h = new Handler();
        flipTimer = new Timer();
        // The first run is after 1000 ms and the runs after that come every 2000 ms, so at 1 s, 3
        // s, 5 s and so on.
        flipTimer.schedule(new FlipTimerTask(this, h), 1000, 2000);
	}

	@Override
	protected void onDestroy() {
		// Cancelled before super.onDestroy so that no scheduled run starts once the activity is
		// torn down.
		flipTimer.cancel();
		super.onDestroy();
	}

    @Override
    public void onClick(View v) {
        if (v == fadeFlipper || v == fadeButton) {
            fadeButton.setSelected(true);
            slideButton.setSelected(false);
            // fadeButton was just selected, so this always yields "fade", and the slide branch
            // below always yields "slide".
            String tr = fadeButton.isSelected() ? "fade" : "slide";
            SettingsPreferences.savePreference(WallPaperTransitionActivity.this, "jp.obtenor.app.ccpl.wallpaper_transistion", tr);
        } else if (v == slideButton || v == slideFlipper) {
            fadeButton.setSelected(false);
            slideButton.setSelected(true);
            String tr = fadeButton.isSelected() ? "fade" : "slide";
            SettingsPreferences.savePreference(WallPaperTransitionActivity.this, "jp.obtenor.app.ccpl.wallpaper_transistion", tr);
        }
        // Set on every click, even when the chosen option is already selected.
        SettingsPreferences.savePreference(WallPaperTransitionActivity.this, "jp.obtenor.app.ccpl.wallpaper_reload", true);
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// RESULT_OK is returned only through the action bar home button; the caller gets no
			// such result if the screen is closed some other way.
			setResult(android.app.Activity.RESULT_OK);
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
