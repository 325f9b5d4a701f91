/*
 * Binds BookmarkItem objects to list rows. getView inflates item_bookmark only when no recycled
 * row is passed in, and keeps that row's child views in a ViewHolder stored as the row's tag. Each
 * call then fills the title and icon from the item at that position.
 */
package jp.obtenor.app.ccpl.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import jp.obtenor.app.widgets.R;

public class BookmarkAdapter extends ArrayAdapter<BookmarkItem> {
	LayoutInflater inflater;
	Context context;

	public BookmarkAdapter(Context context, LayoutInflater inflater,
			List<BookmarkItem> objects) {
		// Resource id 0 is passed because getView inflates its own layout, so the superclass never
		// builds rows itself.
		super(context, 0, objects);
		this.inflater = inflater;
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// A null convertView means there is no row to reuse. Otherwise the holder saved as its tag
		// is read back, so the child views are not searched again.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_bookmark, null);
			holder = new ViewHolder(this);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.url = (TextView) convertView.findViewById(R.id.url);
			holder.image = (ImageView) convertView.findViewById(R.id.img);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		BookmarkItem item = getItem(position);
		
		holder.title.setText(item.title);
		holder.image.setImageBitmap(item.icon);

		// The color is set again on every bind, so a recycled row shows float_menu_text whatever
		// it held before.
		holder.title.setTextColor(context.getResources().getColor(R.color.float_menu_text));
		
		return convertView;
	}
}
