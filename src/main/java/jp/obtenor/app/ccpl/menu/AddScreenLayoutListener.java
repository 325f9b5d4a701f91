/*
 * On each global layout pass, places an add-screen tile into the activity's grid when none is
 * attached and fewer than ten screens exist. It writes shared activity state: the recorded view
 * height, the root view and its clickable container. It then wires the container to
 * AddScreenClickListener, which reaches the activity back through this listener.
 */
package jp.obtenor.app.ccpl.menu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import jp.obtenor.app.widgets.R;
import jp.obtenor.app.ccpl.log.DebugLog;

class AddScreenLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{
	final ScreenEditActivity activity;
	final View view;
	final LayoutInflater inflater;
	final int width;

	AddScreenLayoutListener(ScreenEditActivity activity, View view, LayoutInflater inflater, int width) {
		this.activity = activity;
		this.view = view;
		this.inflater = inflater;
		this.width = width;
	}

	@Override
	public void onGlobalLayout() {
		// Runs only when no add tile is attached, so repeated layout passes don't stack duplicate
		// tiles.
		if (activity.rootView == null
				|| activity.rootView.getParent() == null) {
			activity.state = view.getHeight();
			if (activity.screenCount < 10) {
				if (activity.overlayBitmap == null)
					DebugLog.log("screeneditactivity", "addbitmap is null");
				activity.rootView = inflater.inflate(R.layout.item_screen_add, null);
				activity.container = (RelativeLayout) activity.rootView.findViewById(R.id.blank);
				// The grid has three columns, so a screenCount of 4 puts the tile at row 1, column
				// 1.
				GridLayout.Spec rold = GridLayout.spec(activity.screenCount / 3);
				GridLayout.Spec cold = GridLayout.spec(activity.screenCount % 3);
				GridLayout.LayoutParams params = new GridLayout.LayoutParams(rold, cold);
				params.width = width;
				activity.rootView.setLayoutParams(params);
				ImageView wall = (ImageView) activity.rootView
						.findViewById(R.id.wall);
				wall.setImageBitmap(activity.overlayBitmap);
				activity.gridLayout.addView(activity.rootView);
				activity.container.setOnClickListener(new AddScreenClickListener(this));

			}
		}
	}
}
