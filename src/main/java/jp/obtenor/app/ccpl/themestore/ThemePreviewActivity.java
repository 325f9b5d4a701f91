/*
 * Shows the left and right preview images of a theme full screen in a two-page pager and opens it
 * at the page passed in the intent.
 */
package jp.obtenor.app.ccpl.themestore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Window;

import java.util.ArrayList;
import java.util.List;

import jp.obtenor.app.widgets.R;

public class ThemePreviewActivity extends Activity {

	public static Intent newIntent(Activity activity, String urlLeft, String urlRight, int position) {
		Intent intent = new Intent(activity, ThemePreviewActivity.class);
		intent.putExtra("key_url_left", urlLeft);
		intent.putExtra("key_url_right", urlRight);
		intent.putExtra("key_position", position);
		return intent;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Has to come before setContentView, because window features cannot be requested once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
        setContentView(R.layout.activity_theme_preview);

        Intent intent=getIntent();
        List<String> urlList = new ArrayList<String>();
        // The list order fixes the page order: left is page 0 and right is page 1.
        urlList.add(intent.getStringExtra("key_url_left"));
        urlList.add(intent.getStringExtra("key_url_right"));

    	ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);

		viewPager.setAdapter(new PreviewPagerAdapter(this, this, urlList));
		// A missing position extra opens page 0.
		viewPager.setCurrentItem(intent.getIntExtra("key_position", 0));
	}
}
