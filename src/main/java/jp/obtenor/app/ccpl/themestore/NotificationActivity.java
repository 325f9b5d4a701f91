/*
 * Shows one of three notification screens, chosen by key_type: 1 is the showoff screen, 2 the
 * theme pickup screen and 3 the update screen. The static factories set the type. onCreate sets
 * the layout for the type and starts an EmptyViewBinderTask thread. Types 1 and 2 then parse
 * key_json with Gson into ThemeDetail or Terminal and wire listener classes that each receive the
 * activity.
 */
package jp.obtenor.app.ccpl.themestore;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.google.gson.Gson;

import jp.obtenor.app.widgets.R;
import jp.obtenor.app.ccpl.themestore.model.Terminal;
import jp.obtenor.app.ccpl.themestore.model.ThemeDetail;
import jp.obtenor.app.ccpl.themestore.view.ClickableImageView;

public class NotificationActivity extends ThemeStoreActivity {

	/**
	 * Set from key_type in onCreate, and 0 when the extra is absent. It selects both the layout
	 * and the branch that wires the views.
	 */
	private int type;
	@SuppressWarnings("unused")
	private long id;
	boolean handled = false;

	/**
	 * The showoff variant carries a theme's JSON, which onCreate parses as ThemeDetail.
	 */
	public static final Intent newShowoffIntent(Context context, String json) {
		Intent intent = new Intent(context, NotificationActivity.class);
		intent.putExtra("key_json", json);
		intent.putExtra("key_type", 1);
		return intent;
	}

	/**
	 * The theme variant's JSON is parsed as Terminal, whose pickupTheme supplies two image URLs.
	 */
	public static final Intent newThemeIntent(Context context, String json) {
		Intent intent = new Intent(context, NotificationActivity.class);
		intent.putExtra("key_json", json);
		intent.putExtra("key_type", 2);
		return intent;
	}

	/**
	 * The update variant needs no JSON.
	 */
	public static final Intent newUpdateIntent(Context context) {
		Intent intent = new Intent(context, NotificationActivity.class);
		intent.putExtra("key_type", 3);
		return intent;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.type = getIntent().getIntExtra("key_type", 0);
		this.id = getIntent().getLongExtra("key_id", 0);

		int layout = 0;
		switch (this.type) {
		case 1: {
			layout = R.layout.dialog_notification_showoff;
			break;
		}
		case 2: {
			layout = R.layout.dialog_notification_theme;
			break;
		}
		case 3: {
			layout = R.layout.dialog_notification_update;
			break;
		}
		}

		setContentView(layout);

		Handler handler = new Handler();
		// The Handler is created on the UI thread so the task can post work back to it.
		new Thread(new EmptyViewBinderTask(NotificationActivity.this, handler)).start();

		Gson gson = new Gson();

		if (this.type == 1) {
			ThemeDetail theme = gson.fromJson(getIntent().getStringExtra("key_json"), ThemeDetail.class);
			TextView text = ((TextView) findViewById(R.id.text));
			// Underlining makes the text look like a link, and clicking it is handled by
			// ShowOffClickListener with the parsed theme.
			text.setPaintFlags(text.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
			text.setOnClickListener(new ShowOffClickListener(NotificationActivity.this, theme));
			Handler finishHandler = new Handler();
			// AutoFinishTask gets its own UI-thread Handler and runs on a separate thread.
			new Thread(new AutoFinishTask(NotificationActivity.this,  finishHandler)).start();
		} else if (this.type == 2) {

			// Converts 100 dp to pixels. For example, at a display density of 2.0 this gives 200.
			int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics());
			Terminal terminal = gson.fromJson(getIntent().getStringExtra("key_json"), Terminal.class);
			TextView text = ((TextView) findViewById(R.id.text));
			ClickableImageView left = ((ClickableImageView) findViewById(R.id.left_image));

			// Images are cached on disk but not in memory. Each view is cleared before loading and
			// shows the gray placeholder until its image arrives.
			DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisc(true).resetViewBeforeLoading(true).showImageOnLoading(R.drawable.noimage_themegray).build();
			ImageLoader imageLoader = ImageLoader.getInstance();

			imageLoader.displayImage(terminal.pickupTheme.themeImage, left, options);
			ClickableImageView right = ((ClickableImageView) findViewById(R.id.right_image));

			imageLoader.displayImage(terminal.pickupTheme.secondThemeImage, right, options);

			((View) findViewById(R.id.cancel)).setOnClickListener(new CloseClickListener3(NotificationActivity.this));
			// With touch listeners removed from the images, taps on the main layout are handled by
			// SlideToggleClickListener, which receives both images and the terminal.
			right.setOnTouchListener(null);
			left.setOnTouchListener(null);

			LinearLayout main = (LinearLayout) findViewById(R.id.main);

			main.setOnClickListener(new SlideToggleClickListener(NotificationActivity.this, left, terminal, right));

			((View) findViewById(R.id.button)).setOnClickListener(new UnlockedThemeClickListener(NotificationActivity.this, terminal));
		} else if (this.type == 3) {
			// The update layout wires its button to NotificationCloseListener and its cancel view
			// to NotificationDismissListener.
			setContentView(layout);
			((ClickableImageView) findViewById(R.id.image)).setOnTouchListener(null);
			((View) findViewById(R.id.button)).setOnClickListener(new NotificationCloseListener(NotificationActivity.this));
			((View) findViewById(R.id.cancel)).setOnClickListener(new NotificationDismissListener(NotificationActivity.this));
		} else {
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		// Finishes with the notification_out exit animation, and 0 means no enter animation for
		// the screen underneath.
		finish();
		overridePendingTransition(0, R.anim.notification_out);
	}

}
