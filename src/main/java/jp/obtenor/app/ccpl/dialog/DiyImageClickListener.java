package jp.obtenor.app.ccpl.dialog;

import android.content.Intent;
import android.view.View;

/**
 * Lets the user pick one of their own pictures. The result comes back to the fragment as request
 * 101, which hands it to CropImageActivity.
 */
class DiyImageClickListener implements View.OnClickListener {
    final ChangeIconDialogFragment fragment;

    DiyImageClickListener(ChangeIconDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        fragment.startActivityForResult(intent, 101);
    }
}
