/*
 * Draws each color as a circle rather than a square. getView reuses or creates a square
 * ColorCircleView, then sets its background to an oval filled with the item's hex color. The codes
 * "colorful" and "ffffff" use drawable resources instead. A null code paints the cell blue, and a
 * code that fails to parse paints it white.
 */
package jp.obtenor.app.ccpl.themestore.search;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

import jp.obtenor.app.widgets.R;
import jp.obtenor.app.ccpl.themestore.model.ColorItem;

public class ColorCircleAdapter extends ArrayAdapter<ColorItem> {

	public static final ArrayList<ColorItem> items = new ArrayList<ColorItem>();
	private Context context;
	private boolean useWhiteFlag = false;
	
	public ColorCircleAdapter(Context context, ArrayList<ColorItem> colors) {
		super(context, 0, colors);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ColorItem item = getItem(position);
		final ColorCircleViewHolder holder = new ColorCircleViewHolder();
		
		if (convertView == null) {
			holder.view = new ColorCircleView(this, context);
			convertView = holder.view;
			convertView.setTag(holder);
		} else {
			ColorCircleViewHolder tag = (ColorCircleViewHolder) convertView.getTag();
		}
		
		if (item.code != null) {
			convertView.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, 
					AbsListView.LayoutParams.WRAP_CONTENT, 
					1));
			
			try {
				// 「colorful」と白はドロワブル化
				if ("colorful".equals(item.code)) {
					convertView.setBackgroundResource(R.drawable.search_color_float_colorful);
				} else if ("ffffff".equals(item.code)) {
					convertView.setBackgroundResource(R.drawable.search_color_float_white);
				} else {
					// The 60-pixel intrinsic size feeds the view's suggested minimum size; when
					// drawn, a background is stretched to the view's bounds, so the oval fills the
					// square cell.
					ShapeDrawable swatch = new ShapeDrawable(new OvalShape());
					
					swatch.setIntrinsicHeight(60);
					swatch.setIntrinsicWidth(60);
					swatch.setBounds(new Rect(0,0,60,60));
					// Color.parseColor throws on a bad code such as "zz0000", which the catch
					// turns into a white background.
					swatch.getPaint().setColor(Color.parseColor("#" + item.code));
					
					convertView.setBackgroundDrawable(swatch);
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
