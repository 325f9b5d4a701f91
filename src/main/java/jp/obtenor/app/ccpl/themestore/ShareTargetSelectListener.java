/*
 * Selects one preview image for sharing. When more than one preview exists, it hides every check
 * mark and shows only the tapped one. It then stores this image's path in activity.imagePath,
 * which the share listeners read at click time.
 */
package jp.obtenor.app.ccpl.themestore;

import android.view.View;
import android.widget.FrameLayout;

import jp.obtenor.app.widgets.R;

class ShareTargetSelectListener implements View.OnClickListener {
	private final ShowOffActivity activity;
	private final FrameLayout layout;
	private final String imagePath;

	ShareTargetSelectListener(ShowOffActivity activity,
			FrameLayout layout, String imagePath) {
		this.activity = activity;
		this.layout = layout;
		this.imagePath = imagePath;
	}

	@Override
	public void onClick(View view) {
		// 一度画像選択解除
		if (activity.previewLayout.getChildCount() > 1) {
			for (int i = 0; i < activity.previewLayout
					.getChildCount(); i++) {

				activity.previewLayout
						.getChildAt(i)
						.findViewById(R.id.check_view)
						.setVisibility(View.INVISIBLE);
			}
			layout.findViewById(R.id.check_view)
					.setVisibility(View.VISIBLE);
		}

		activity.imagePath = imagePath;
	}
}
