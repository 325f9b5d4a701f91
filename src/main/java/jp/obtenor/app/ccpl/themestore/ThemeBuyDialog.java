/*
 * Shows a theme purchase dialog with two preview images, a ribbon, a message and buy buttons, all
 * configured from Bundle arguments set by newInstance or newUnlockInstance. In normal mode one buy
 * button, with an optional discount line, goes to BuyClickListener. In unlock mode the buy and
 * detail buttons are hidden, and an unlock panel offers buy2 (ConfirmClickListener3) and unlock
 * (ThemeBuyUnlockClickListener). The click listeners read the package-visible listener field.
 */
package jp.obtenor.app.ccpl.themestore;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import jp.obtenor.app.widgets.R;
import jp.obtenor.app.ccpl.dialog.BaseDialogFragment;
import jp.obtenor.app.ccpl.themestore.view.ClickableImageView;

public class ThemeBuyDialog extends BaseDialogFragment {
	/**
	 * Package-visible so the click listener classes can reach it; may be null, and they check
	 * before calling.
	 */
	ThemeBuyListener listener;

	public ThemeBuyDialog() {
		setRetainInstance(true);
	}

	public ThemeBuyDialog(ThemeBuyListener listener) {
		setRetainInstance(true);
		this.listener = listener;
	}

	/**
	 * Normal purchase: stores the image URLs, price text, theme id and discount, with the unlock
	 * flag false and no unlock type.
	 */
	public static ThemeBuyDialog newInstance(long theme_id, String first,
			String second, String price, int discount, ThemeBuyListener listener) {
		ThemeBuyDialog dialog = new ThemeBuyDialog(listener);
		Bundle args = new Bundle();

		args.putString("key_first_img_url", first);
		args.putString("key_second_img_url", second);
		args.putString("key_price", price);
		args.putLong("key_id", theme_id);
		args.putInt("key_discount", discount);
		args.putBoolean("key_unlock_flg", false);

		dialog.setArguments(args);

		return dialog;
	}

	/**
	 * Unlock variant: discount is forced to 0 and the unlock type is stored; onCreateDialog uses
	 * it to pick the message and passes it to ThemeBuyUnlockClickListener.
	 */
	public static ThemeBuyDialog newUnlockInstance(long theme_id, String first,
			String second, String price, String unlock_type, ThemeBuyListener listener) {
		ThemeBuyDialog dialog = new ThemeBuyDialog(listener);
		Bundle args = new Bundle();

		args.putString("key_first_img_url", first);
		args.putString("key_second_img_url", second);
		args.putString("key_price", price);
		args.putLong("key_id", theme_id);
		args.putInt("key_discount", 0);
		args.putBoolean("key_unlock_flg", true);
		args.putString("key_unlock_type", unlock_type);

		dialog.setArguments(args);

		return dialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);

		dialog.setContentView(R.layout.dialog_buy_theme);

		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		Bundle args = getArguments();

		// The defaults cover arguments written by newInstance, which stores no unlock type, so
		// unlockType falls back to unlock_share; a missing theme id becomes -1.
		boolean unlockFlg = args.getBoolean("key_unlock_flg", false);
		String unlockType = args.getString("key_unlock_type", "unlock_share");
		long theme_id = args.getLong("key_id", -1);

		// Both preview images show a gray placeholder until ImageLoader finishes loading them.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.noimage_themegray).build();
		ImageLoader imageLoader = ImageLoader.getInstance();

		(dialog.findViewById(R.id.iv_left)).setOnTouchListener(null);
		(dialog.findViewById(R.id.iv_right)).setOnTouchListener(null);

		((ClickableImageView) dialog.findViewById(R.id.iv_left)).loadImage(
				imageLoader, args.getString("key_first_img_url"), options);
		((ClickableImageView) dialog.findViewById(R.id.iv_right)).loadImage(
				imageLoader, args.getString("key_second_img_url"), options);

		((TextView) dialog.findViewById(R.id.tv_message))
				.setText(unlockFlg ? (unlockType.equals("unlock_review") ? R.string.unlock_or_buy_review_description
						: R.string.unlock_or_buy_share_description)
						: R.string.buy_dialog_text);
		// The message above is review unlock text for unlock_review, share unlock text for any
		// other type in unlock mode, and buy text otherwise.
		int discount = args.getInt("key_discount");
		// The ribbon is sale when discount > 0 outside unlock mode (e.g. discount 30), special in
		// unlock mode, and premium otherwise. The unlock factory stores discount 0, so sale never
		// appears there.
		if (discount > 0 && !unlockFlg) {
			((ImageView) dialog.findViewById(R.id.iv_ribbon))
					.setImageResource(R.drawable.ribbon_sale);
		} else {
			((ImageView) dialog.findViewById(R.id.iv_ribbon))
					.setImageResource(unlockFlg ? R.drawable.ribbon_special
							: R.drawable.ribbon_premium);
		}

		// The detail listener is attached in both modes, but its button is hidden in unlock mode.
		dialog.findViewById(R.id.btn_to_detail).setOnClickListener(
				new ThemeDetailClickListener(this, theme_id));

		// Unlock mode hides the normal buy and detail buttons and shows the panel holding buy2 and
		// unlock.
		if (unlockFlg) {
			dialog.findViewById(R.id.btn_buy).setVisibility(View.GONE);
			dialog.findViewById(R.id.btn_to_detail).setVisibility(View.GONE);
			dialog.findViewById(R.id.layout_unlock_button).setVisibility(View.VISIBLE);
			Button buy = (Button) dialog.findViewById(R.id.btn_buy2);
			buy.setText(getString(R.string.theme_buy,
					args.getString("key_price")));
			buy.setOnClickListener(new ConfirmClickListener3(this));
			Button unlock = (Button) dialog.findViewById(R.id.btn_unlock);
			unlock.setOnClickListener(new ThemeBuyUnlockClickListener(this, unlockType));
		} else {
		
		Button buy = (Button) dialog.findViewById(R.id.btn_buy);
		String label = getString(R.string.theme_buy, args.getString("key_price"));
		// With a discount, the label gets a second line. For example, discount 30 gives the price
		// text, a newline, then store_discount_value formatted with 30.
		if (discount > 0) {
			label += "\n";
			label += getString(R.string.store_discount_value, discount);
			
		}
		buy.setText(label);

		buy.setOnClickListener(new BuyClickListener(this));
		}

		(dialog.findViewById(R.id.btn_close))
				.setOnClickListener(new ThemeBuyCloseClickListener(this));

		// The close button, wired just above, uses ThemeBuyCloseClickListener in both modes.
		return dialog;
	}
}
