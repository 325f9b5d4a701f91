package jp.obtenor.app.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import jp.obtenor.app.res.DrawableRes;
import jp.obtenor.app.res.IdRes;
import jp.obtenor.app.res.LayoutRes;

/**
 * Rows are string arrays: index 0 is the label and index 1 is passed to loadIconForPackage, so
 * every item needs at least two entries.
 */
class ShortcutAdapter extends ArrayAdapter<String[]> {
	private LayoutInflater inflater;
	ArrayList<String[]> items;
	Context context;

	public ShortcutAdapter(Context context, int textViewResourceId,
			ArrayList<String[]> objects) {
		super(context, textViewResourceId, objects);
		inflater = LayoutInflater.from(context);
		items = objects;
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A ViewHolder keeps references to children views to avoid unneccessary
		// calls
		// to findViewById() on each row.
		ShortcutViewHolder holder;

		// When convertView is not null, we can reuse it directly, there is no
		// need
		// to re-inflate it. We only inflate a new View when the view supplied
		// by ListView is null.
		if (convertView == null) {
			// With a null parent, the layout params of the row's root are not applied.
			convertView = inflater.inflate(LayoutRes.item_shortcut, null);

			// Creates a ViewHolder and store references to the two children
			// views
			// we want to bind data to.
			holder = new ShortcutViewHolder(this);
			holder.label = (TextView) convertView.findViewById(IdRes.text);
			holder.icon = (ImageView) convertView.findViewById(IdRes.img);
			convertView.setTag(holder);
		} else {
			// Get the ViewHolder back to get fast access to the TextView
			// and the ImageView.
			holder = (ShortcutViewHolder) convertView.getTag();
		}

		// Bind the data efficiently with the holder.
		String[] item = getItem(position);
		holder.label.setText(item[0]);
		Bitmap iconBmp = IntentUtil.loadIconForPackage(context, item[1]);

		// With no icon, the gray placeholder is set, so a recycled row never keeps the previous
		// row's icon.
		if (iconBmp == null) {
			holder.icon.setImageResource(DrawableRes.noimage_icongray);
		} else {
			holder.icon.setImageBitmap(iconBmp);
		}
		return convertView;
	}

}
