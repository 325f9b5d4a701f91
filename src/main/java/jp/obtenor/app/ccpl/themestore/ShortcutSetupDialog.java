/*
 * Builds a dialog to apply a theme or icon pack, with an extra link for setting up a shortcut. For
 * setupType 0 it loads two preview images from URLs through the shared ImageLoader. For setupType
 * 1 it hides the image pair, shows the given icon-pack bitmap, and swaps the title and button
 * text. The main button goes to ShortcutConfirmClickListener and the shortcut link to
 * ShortcutSetupClickListener; both read this fragment's fields for host, themeId and setupType.
 */
package jp.obtenor.app.ccpl.themestore;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import jp.obtenor.app.widgets.R;
import jp.obtenor.app.ccpl.dialog.BaseDialogFragment;
import jp.obtenor.app.ccpl.tracking.AnalyticsTracker;
import jp.obtenor.app.ccpl.themestore.view.ClickableImageView;

public class ShortcutSetupDialog extends BaseDialogFragment {
  final ThemeStoreActivity host;
  /**
   * 0 means theme and 1 means icon pack. Any other value keeps the theme layout with no images
   * loaded and the layout's default texts.
   */
  final int setupType;
  final String leftImageUrl;
  final String rightImageUrl;
  /**
   * Used only when setupType is 1; the two image URLs are used only when it is 0.
   */
  final Bitmap iconPackBitmap;
  final long themeId;

  /**
   * The no-argument constructor leaves host null, which lacksData reports to the base class.
   */
  public ShortcutSetupDialog() {
    this(null, 0, null, null, null, 0);
  }

  ShortcutSetupDialog(ThemeStoreActivity host, int setupType, String leftImageUrl,
      String rightImageUrl, Bitmap iconPackBitmap, long themeId) {
    super();
    this.host = host;
    this.setupType = setupType;
    this.leftImageUrl = leftImageUrl;
    this.rightImageUrl = rightImageUrl;
    this.iconPackBitmap = iconPackBitmap;
    this.themeId = themeId;
  }

  @Override
  protected boolean lacksData() {
    return host == null;
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // Every onCreateDialog call logs a start event, before the base dialog is built.
    AnalyticsTracker.trackEvent(host, "Shortcut setup", "Start");
    Dialog dialog = super.onCreateDialog(savedInstanceState);
    dialog.setContentView(R.layout.dialog_select_first_theme);
    DisplayImageOptions imageOptions = null;

    // Caches in memory and on disk, clears the view before each load, and shows the gray
    // placeholder until the image arrives.
    imageOptions = new DisplayImageOptions.Builder()
        .cacheInMemory(true).cacheOnDisc(true)
        .resetViewBeforeLoading(true)
        .showImageOnLoading(R.drawable.noimage_themegray)
        .build();
    final ImageLoader imageLoader = ImageLoader.getInstance();

    final TextView tvTitle = (TextView) dialog.findViewById(R.id.title);
    final ClickableImageView ivLeft = (ClickableImageView) dialog.findViewById(R.id.iv_left);
    final ClickableImageView ivRight = (ClickableImageView) dialog.findViewById(R.id.iv_right);
    final TextView btn = (TextView) dialog.findViewById(R.id.btn);
    // 0: theme, 1: icon pack
    if (setupType == 0) {
      // Both previews get their touch listener cleared and their image loaded from its URL.
      ivLeft.setOnTouchListener(null);
      ivLeft.loadImage(imageLoader, leftImageUrl, imageOptions);
      ivRight.loadImage(imageLoader, rightImageUrl, imageOptions);
      ivRight.setOnTouchListener(null);
    } else if (setupType == 1) {
      // Swaps the two-image block for the single icon-pack block.
      dialog.findViewById(R.id.layout_image).setVisibility(View.GONE);
      dialog.findViewById(R.id.layout_iconpack).setVisibility(View.VISIBLE);
      ClickableImageView ivIcon =
          (ClickableImageView) dialog.findViewById(R.id.image_icon_pack);
      ivIcon.setOnTouchListener(null);
      ivIcon.setImageBitmap(iconPackBitmap);
      tvTitle.setText(getString(R.string.store_iconpack_use_confirm));
      btn.setText(getString(R.string.theme_icon_use));
    }
    // The listener receives the Dialog object itself so it can dismiss it directly.
    btn.setOnClickListener(new ShortcutConfirmClickListener(this, dialog));

    TextView tvSetupShortcut = (TextView) dialog.findViewById(R.id.setup_shortcut);
    final TextView tvSetupShortcutL = tvSetupShortcut;
    final ShortcutSetupDialog shortcutSetupDialog = this;
    // The shortcut link is made visible in both modes, whatever the layout sets by default.
    tvSetupShortcutL.setVisibility(View.VISIBLE);

    tvSetupShortcutL.setOnClickListener(new ShortcutSetupClickListener(shortcutSetupDialog));
    return dialog;
  }
}
