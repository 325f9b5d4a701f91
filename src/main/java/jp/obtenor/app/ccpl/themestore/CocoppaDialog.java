/*
 * Builds a dialog that invites the user to download the companion app. The title and image depend
 * on the source string, and the download button is wired to CocoppaDownloadClickListener. Host and
 * source come through the package-private constructor. The public no-argument constructor leaves
 * both null, and lacksData reports that to the base class.
 */
package jp.obtenor.app.ccpl.themestore;

import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import jp.obtenor.app.widgets.R;
import jp.obtenor.app.ccpl.dialog.BaseDialogFragment;

public class CocoppaDialog extends BaseDialogFragment {

	final ThemeStoreActivity host;
	final String source;

	public CocoppaDialog() {
		this(null, null);
	}

	CocoppaDialog(ThemeStoreActivity host, String source) {
		super();
		this.host = host;
		this.source = source;
	}

	@Override
	protected boolean lacksData() {
		return host == null;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		dialog.setContentView(R.layout.dialog_dl_cocoppa);
		TextView title = (TextView) dialog.findViewById(R.id.title);
		// Only the exact string "homescreen" selects the first title here and the home-screen
		// image below. Every other source, including "icon" and "wp", gets the second title and
		// the tutorial image.
		title.setText(getString(source.equals("homescreen") ? R.string.dialog_dl_cocoppa_title
				: R.string.dialog_dl_cocoppa_title2));
		TextView description = (TextView) dialog
				.findViewById(R.id.description);
		description.setText(getString(R.string.dialog_dl_cocoppa_description));
		ImageView image = (ImageView) dialog.findViewById(R.id.image);
		image.setImageResource(source.equals("homescreen") ? R.drawable.cocoppa_hsimg
				: R.drawable.tutrial_img_03);

		dialog.findViewById(R.id.btn_dl).setOnClickListener(
				new CocoppaDownloadClickListener(this));

		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// The width is 90% of the screen width, truncated to int; for example, 1080 px gives 972.
		// The height stays as the window attributes already had it.
		lp.width = (int) (metrics.widthPixels * 0.9);
		dialog.getWindow().setAttributes(lp);

		return dialog;
	}
}
