/*
 * Binds ShortcutItems to rows of the shortcut list, inflating each row once and caching its views
 * in a ShortcutViewHolder stored as the view's tag. A row shows the item's title beside its image,
 * or the noimage_man background when no image URI is set. An item with a null title is drawn as a
 * no-data message with the image area hidden.
 */
package jp.obtenor.app.ccpl.menu.addmenu;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import jp.obtenor.app.widgets.R;

class ShortcutAdapter extends ArrayAdapter<ShortcutItem> {
	final AddActivity activity;
	private ContentResolver cr;

	public ShortcutAdapter(AddActivity a, final Context context,
			final List<ShortcutItem> items) {
		// The superclass never inflates layout id 0, because getView builds every row itself.
		super(context, 0, items);
		activity = a;
		cr = context.getContentResolver();
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ShortcutViewHolder holder;
		final View v;
		if (view == null) {
			v = activity.inflater.inflate(R.layout.item_shortcut, null);
			holder = new ShortcutViewHolder(this);
			holder.title = (TextView) v.findViewById(R.id.text);
			holder.image = (ImageView) v.findViewById(R.id.img);
			holder.imageBackground = (LinearLayout) v
					.findViewById(R.id.image_bg);
			v.setTag(holder);
		} else {
			v = view;
			holder = (ShortcutViewHolder) v.getTag();
		}
		ShortcutItem item = getItem(position);
		if (item.title != null) {
			holder.title.setText(item.title);
			if (!TextUtils.isEmpty(item.imageUri)) {
				holder.image.setImageURI(Uri.parse(item.imageUri));
				holder.imageBackground.setBackgroundDrawable(null);
			} else {
				holder.image.setImageDrawable(null);
				holder.imageBackground.setBackgroundResource(R.drawable.noimage_man);
			}

		} else {
			holder.imageBackground.setVisibility(View.GONE);
			holder.title.setText(activity.getString(R.string.store_no_data_simple));
		}

		// The text colour is set on every bind, whether the row was recycled or not.
		holder.title.setTextColor(activity.getResources().getColor(
				R.color.float_menu_text));
		return v;
	}
}
