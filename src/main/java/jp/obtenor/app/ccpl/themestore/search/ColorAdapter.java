/*
 * Fills a list or grid with color cells, one per ColorItem, each a square ColorSwatchView whose
 * background shows the item's hex code. When no view is recycled, getView builds a new swatch and
 * tags it with a holder. A recycled view is reused as is. Either way the view is then repainted
 * for the current item. The code "colorful", and "ffffff" when the white flag is on, get drawable
 * backgrounds instead of a flat color.
 */
package jp.obtenor.app.ccpl.themestore.search;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

import jp.obtenor.app.widgets.R;
import jp.obtenor.app.ccpl.themestore.model.ColorItem;

public class ColorAdapter extends ArrayAdapter<ColorItem> {
	
	/**
	 * Static list shared by every instance; the adapter shows the list passed to its constructor,
	 * not this one.
	 */
	public static final ArrayList<ColorItem> items = new ArrayList<ColorItem>();
	private Context context;
	/**
	 * When true, the code "ffffff" shows a white drawable instead of a plain white fill; only the
	 * three-argument constructor sets it.
	 */
	private boolean showWhiteAsDrawable = false;
	
	public ColorAdapter(Context context, ArrayList<ColorItem> colors) {
		super(context, 0, colors);
		this.context = context;
	}

	public ColorAdapter(Context context, ArrayList<ColorItem> objects, boolean showWhiteAsDrawable) {
		super(context, 0, objects);
		this.context = context;
		this.showWhiteAsDrawable = showWhiteAsDrawable;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ColorItem item = getItem(position);
		final ColorViewHolder holder = new ColorViewHolder();
		
		if (convertView == null) {
			holder.view = new ColorSwatchView(this, context);
			convertView = holder.view;
			convertView.setTag(holder);
		} else {
			ColorViewHolder tag = (ColorViewHolder) convertView.getTag();
		}
		
		// A null code paints the cell blue and skips the layout params.
		if (item.code != null) {
			
			convertView.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, 
					AbsListView.LayoutParams.WRAP_CONTENT, 
					1));
			try {
				// 「colorful」と(指定時の)白はドロワブル化
				if ("colorful".equals(item.code)) {
					convertView.setBackgroundResource(R.drawable.ccpl_color_colorful);
				} else if (this.showWhiteAsDrawable && "ffffff".equals(item.code)) {
					convertView.setBackgroundResource(R.drawable.search_color_white);
				} else {
					// "#" is prepended so a six-digit code such as "ff0000" parses as opaque red;
					// a code that fails to parse, such as "zz0000", throws and the catch paints
					// white.
					final int color = Color.parseColor("#" + item.code);
					convertView.setBackgroundColor(color);
				}
			} catch (Exception e) {
				convertView.setBackgroundColor(Color.WHITE);
			}
		} else {
			convertView.setBackgroundColor(Color.BLUE);
		}
		
		return convertView;
	}
}
