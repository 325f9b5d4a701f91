/*
 * Each click starts an ACTION_PICK for any image MIME type from the fragment, so the picked result
 * arrives in that fragment's onActivityResult rather than the activity's.
 */
package jp.obtenor.app.ccpl.menu.iconmenu;

import android.content.Intent;
import android.view.View;

/**
 * Lets the user pick one of their own pictures. The fragment gets it back as request 101 and
 * hands it to CropImageActivity, like a camera shot.
 */
class GalleryClickListener implements View.OnClickListener {
	final IconDesignFragment owner;

	GalleryClickListener(IconDesignFragment f) {
		owner = f;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		owner.startActivityForResult(intent, 101);
	}
}
