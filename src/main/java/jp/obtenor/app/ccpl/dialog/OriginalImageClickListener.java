package jp.obtenor.app.ccpl.dialog;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import jp.obtenor.app.ccpl.themestore.view.ClickableImageView;
import jp.obtenor.app.widgets.R;

/**
 * Selects the app's original icon, drawn from the original preview, as the new icon.
 */
class OriginalImageClickListener implements View.OnClickListener {
    final ChangeIconDialogFragment fragment;
    final ClickableImageView originalImageView;
    final Dialog dialog;

    OriginalImageClickListener(ChangeIconDialogFragment fragment, ClickableImageView originalImageView, Dialog dialog) {
        this.fragment = fragment;
        this.originalImageView = originalImageView;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        Drawable drawable = originalImageView.getDrawable();
        if (drawable == null) {
            return;
        }
        // The activity icon may be any Drawable, so it is drawn into a bitmap of its own size.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
                Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        fragment.selectedBitmap = bitmap;
        // updateSelection hides every check mark, so this one is shown after it.
        fragment.updateSelection(false);
        dialog.findViewById(R.id.check_original).setVisibility(View.VISIBLE);
    }
}
