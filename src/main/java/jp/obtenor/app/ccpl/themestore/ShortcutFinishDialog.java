/*
 * Dialog fragment shown after an icon is applied directly. It loads an ad into the ad container,
 * hides the icon, link, check and app rows, and offers two buttons: one returns home by
 * broadcasting "kill", the other just closes the dialog.
 */
package jp.obtenor.app.ccpl.themestore;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.obtenor.app.widgets.R;
import jp.obtenor.app.ccpl.dialog.BaseDialogFragment;
import jp.obtenor.app.ccpl.store.AdLoader;
import jp.obtenor.app.ccpl.store.AdSlot;

public class ShortcutFinishDialog extends BaseDialogFragment { 
  /**
   * Set only by the package-private constructor; the public no-argument constructor, which the
   * fragment framework calls when it re-creates the fragment, leaves this field null.
   */
  final IconSaveListener saveListener;
  
  public ShortcutFinishDialog() {
    this(null);
  }

  ShortcutFinishDialog(IconSaveListener saveListener) {
    this.saveListener = saveListener;
  }

  @Override
  protected boolean lacksData() {
    // Reports missing data whenever the save listener is absent, as after a framework re-creation.
    return saveListener == null;
  }
  
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    Dialog dialog = super.onCreateDialog(savedInstanceState);
    // Every view below is looked up in this layout, so it must be set before any findViewById
    // call.
    dialog.setContentView(R.layout.dialog_shortcut_add_finish2);
    LinearLayout adViewContainer = (LinearLayout)dialog.findViewById(R.id.layout_ad);
    adViewContainer.setVisibility(View.VISIBLE);
    AdLoader.showAd(getActivity(), adViewContainer, AdSlot.COMPLETE);
    ImageView setupIcon = ((ImageView)dialog.findViewById(R.id.iv_setup_icon));
    setupIcon.setVisibility(View.GONE);
    ImageView appIcon = (ImageView)dialog.findViewById(R.id.iv_app_icon);
    dialog.findViewById(R.id.layout_check).setVisibility(View.GONE);
    dialog.findViewById(R.id.iv_link).setVisibility(View.GONE);
    dialog.findViewById(R.id.layout_app).setVisibility(View.GONE);
    ((TextView)dialog.findViewById(R.id.tv_description)).setText(getString(R.string.shortcut_setup_complete_description));
    Button finish = (Button)dialog.findViewById(R.id.btn_finish);
    finish.setText(getString(R.string.back_hs));
    finish.setOnClickListener(new BackHomeClickListener(this));
    dialog.findViewById(R.id.btn_continue).setOnClickListener(new ContinueClickListener(this));
    return dialog;
  }
}
