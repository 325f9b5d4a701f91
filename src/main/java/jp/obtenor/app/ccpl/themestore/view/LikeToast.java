/*
 * A centered toast with an icon and a label whose content is chosen by a mode code. Mode 300 shows
 * the off text and off icon. Mode 301 hides the label and starts with the pink off icon; show()
 * then plays an entry animation, and when it ends LikeToastAnimationListener swaps in the on icon
 * and reveals the label. Any other mode keeps the layout's defaults. Each show() also posts a
 * ToastCancelTask that cancels the toast one second later.
 */
package jp.obtenor.app.ccpl.themestore.view;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import jp.obtenor.app.widgets.R;

public class LikeToast extends Toast {

	private Context context;
	/**
	 * Package-private so LikeToastAnimationListener can change the icon and label when the
	 * animation finishes.
	 */
	TextView label;
	ImageView icon;
	private int defaultMode = 0;
	private int mode = defaultMode;
	private LayoutInflater inflater;

	public LikeToast(Context context, LayoutInflater inflater,
			int likeMode) {
		super(context);
		mode = likeMode;
		this.context = context;
		this.inflater = inflater;
		setUpViews();
	}

	private void setUpViews() {
		View v = inflater.inflate(R.layout.toast_like,null);
		icon = (ImageView) v.findViewById(R.id.iv);
		label = (TextView) v.findViewById(R.id.tv);

		switch (mode) {
		case 300:
			label.setText(context.getString(R.string.toast_like_off));
			icon.setImageResource(R.drawable.toast_like_off);
			break;
		case 301:
			label.setText(context.getString(R.string.toast_like_on));
			label.setVisibility(View.INVISIBLE);
			icon.setImageResource(R.drawable.toast_like_off_pink);
			break;
		default:
			break;
		}
		setDuration(Toast.LENGTH_SHORT);
		setView(v);
		setGravity(Gravity.CENTER, 0, 0);
	}

	@Override
	public void show() {
		super.show();

		if (mode == 301) {
			Animation animation = AnimationUtils.loadAnimation(context,
					R.anim.toast_image_in);
			animation.setFillAfter(true);
			animation.setAnimationListener(new LikeToastAnimationListener(this));
			icon.startAnimation(animation);
		}

		// new Handler() binds to the calling thread's Looper, so show must be called on a thread
		// that has one.
		new Handler().postDelayed(new ToastCancelTask(this), 1000L);
	}
}
