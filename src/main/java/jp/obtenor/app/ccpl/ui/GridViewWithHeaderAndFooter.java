/*
 * Hands GridView a wrapping HeaderFooterAdapter instead of the caller's adapter. The wrapper lays
 * positions out as header rows, then the adapter's cells padded to a whole row, then footer rows.
 * Every header or footer sits in the first cell of its row inside a FullWidthLayout, and the rest
 * of that row is invisible filler. Adding a header or footer, or changing the column count, calls
 * rewrap, which wraps the same adapter again so the grid picks up the new counts. getView marks
 * the last cell of each row so that all cells of the row are stretched to one height.
 */
package jp.obtenor.app.ccpl.ui;

import java.util.ArrayList;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * GridView with full-width header rows above and footer rows below the adapter's cells. Each
 * header or footer takes a whole row: its cell is measured at the grid's inner width and the
 * other cells of that row are empty. The adapter's last row is padded with empty cells.
 */
public class GridViewWithHeaderAndFooter extends GridView {
	private final ArrayList<FullWidthLayout> headers = new ArrayList<FullWidthLayout>();
	private final ArrayList<FullWidthLayout> footers = new ArrayList<FullWidthLayout>();
	/**
	 * The caller's adapter, kept so rewrap can wrap it again. It is null until setAdapter gets a
	 * non-null adapter.
	 */
	private ListAdapter original;

	public GridViewWithHeaderAndFooter(Context context) {
		super(context);
	}

	public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void addHeaderView(View v) {
		headers.add(new FullWidthLayout(v));
		// Before setAdapter there is nothing to rewrap. The wrapper reads the lists on every call,
		// so headers added early still show once an adapter is set.
		rewrap();
	}

	public void addFooterView(View v) {
		footers.add(new FullWidthLayout(v));
		rewrap();
	}

	/** Same as addFooterView. */
	public void b(View v) {
		addFooterView(v);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		original = adapter;
		// Only a non-null adapter is wrapped; null clears the grid.
		super.setAdapter(adapter == null ? null : new HeaderFooterAdapter(adapter));
	}

	@Override
	public void setNumColumns(int numColumns) {
		super.setNumColumns(numColumns);
		rewrap();
	}

	private void rewrap() {
		if (original != null) {
			// A fresh setAdapter makes GridView re-read the count and the view type count.
			setAdapter(original);
		}
	}

	int columns() {
		int n = getNumColumns();
		// getNumColumns can be 0 or negative before the grid has laid out. Clamping to 1 keeps the
		// divisions and modulo in the adapter valid.
		return n > 0 ? n : 1;
	}

	/** Holds one header or footer and measures it across the whole row. */
	class FullWidthLayout extends FrameLayout {
		FullWidthLayout(View child) {
			super(GridViewWithHeaderAndFooter.this.getContext());
			// A view can have only one parent, so addView would throw if the child were still
			// attached elsewhere.
			if (child.getParent() != null) {
				((ViewGroup) child.getParent()).removeView(child);
			}
			addView(child);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			GridViewWithHeaderAndFooter grid = GridViewWithHeaderAndFooter.this;
			// This is the grid's inner width. For example, a grid measured at 720 with 16 of
			// padding on each side makes the cell exactly 688 wide instead of one column wide.
			// Before the grid is measured the width is 0, and the offered spec is kept.
			int width = grid.getMeasuredWidth() - grid.getPaddingLeft() - grid.getPaddingRight();
			if (width > 0) {
				widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
			}
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	class HeaderFooterAdapter extends BaseAdapter {
		final ListAdapter adapter;

		HeaderFooterAdapter(ListAdapter adapter) {
			this.adapter = adapter;
		}

		int headerCells() {
			return headers.size() * columns();
		}

		int adapterCells() {
			int n = adapter.getCount();
			int c = columns();
			// Rounds the item count up to whole rows, e.g. 7 items in 3 columns give (7 + 2) / 3 *
			// 3 = 9 cells.
			return (n + c - 1) / c * c;
		}

		@Override
		public int getCount() {
			// Example: 1 header, 7 items, 1 footer and 3 columns give 3 + 9 + 3 = 15 positions.
			return headerCells() + adapterCells() + footers.size() * columns();
		}

		/** Adapter position for a grid position, -1 for a header/footer cell, -2 for an empty cell. */
		int map(int position) {
			// With the example above: 0 maps to -1, 1 and 2 to -2, 3..9 to items 0..6, 10 and 11
			// to -2 filler, 12 to -1 for the footer, and 13 and 14 to -2.
			int c = columns();
			if (position < headerCells()) {
				return position % c == 0 ? -1 : -2;
			}
			int p = position - headerCells();
			if (p < adapter.getCount()) {
				return p;
			}
			if (p < adapterCells()) {
				return -2;
			}
			return (p - adapterCells()) % c == 0 ? -1 : -2;
		}

		FullWidthLayout fixedView(int position) {
			int c = columns();
			if (position < headerCells()) {
				return headers.get(position / c);
			}
			// Footer rows are counted after the padded adapter cells, e.g. position 12 gives (12 -
			// 3 - 9) / 3 = footer 0.
			return footers.get((position - headerCells() - adapterCells()) / c);
		}

		@Override
		public Object getItem(int position) {
			int p = map(position);
			return p >= 0 ? adapter.getItem(p) : null;
		}

		@Override
		public long getItemId(int position) {
			int p = map(position);
			return p >= 0 ? adapter.getItemId(p) : -1;
		}

		@Override
		public boolean hasStableIds() {
			return adapter.hasStableIds();
		}

		@Override
		public boolean areAllItemsEnabled() {
			// Header, footer and filler cells are never enabled, so not all items are.
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			int p = map(position);
			return p >= 0 && adapter.isEnabled(p);
		}

		@Override
		public int getViewTypeCount() {
			// One extra type, numbered just after the adapter's own types, is reserved for the
			// filler cells.
			return adapter.getViewTypeCount() + 1;
		}

		@Override
		public int getItemViewType(int position) {
			int p = map(position);
			if (p >= 0) {
				return adapter.getItemViewType(p);
			}
			// Header and footer cells get ITEM_VIEW_TYPE_IGNORE. The grid then does not recycle
			// them, because each FullWidthLayout instance belongs to one fixed row.
			return p == -2 ? adapter.getViewTypeCount() : AdapterView.ITEM_VIEW_TYPE_IGNORE;
		}

		/**
		 * GridView makes a row as tall as its last cell. Once that cell is laid out, every cell of its
		 * row is laid out over the height the row's cells take together.
		 */
		final OnLayoutChangeListener stretchRow = new OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View last, int left, int top, int right, int bottom,
					int oldLeft, int oldTop, int oldRight, int oldBottom) {
				// Removed first because the cell.layout calls below would fire this listener again
				// on the last cell.
				last.removeOnLayoutChangeListener(this);
				// Every row is padded to full width, so the row's other cells are the c - 1
				// children before the last one. The max clamps the index at 0.
				int end = indexOfChild(last), start = Math.max(0, end - columns() + 1);
				for (int i = start; i <= end; i++) {
					// The row spans the union of its cells. For example, cells laid out at 0..100
					// and 0..140 make the row 0..140.
					top = Math.min(top, getChildAt(i).getTop());
					bottom = Math.max(bottom, getChildAt(i).getBottom());
				}
				for (int i = start; i <= end; i++) {
					View cell = getChildAt(i);
					cell.measure(MeasureSpec.makeMeasureSpec(cell.getWidth(), MeasureSpec.EXACTLY),
							MeasureSpec.makeMeasureSpec(bottom - top, MeasureSpec.EXACTLY));
					cell.layout(cell.getLeft(), top, cell.getRight(), bottom);
				}
			}
		};

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = cellView(position, convertView, parent);
			// A recycled convertView may still carry the listener from an earlier position, so the
			// listener is removed first. This keeps it only on last-in-row cells and never added
			// twice.
			view.removeOnLayoutChangeListener(stretchRow);
			if (position % columns() == columns() - 1) {
				view.addOnLayoutChangeListener(stretchRow);
				// Marks the view for a new measure and layout, so the listener runs when the grid
				// lays the view out.
				view.forceLayout();
			}
			return view;
		}

		View cellView(int position, View convertView, ViewGroup parent) {
			int p = map(position);
			if (p >= 0) {
				return adapter.getView(p, convertView, parent);
			}
			if (p == -1) {
				return fixedView(position);
			}
			// A filler cell is a plain View that is reused when the grid offers one. It is made
			// invisible so it holds its place but draws nothing.
			if (convertView == null) {
				convertView = new View(parent.getContext());
			}
			convertView.setVisibility(View.INVISIBLE);
			return convertView;
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			super.registerDataSetObserver(observer);
			// The observer is also registered on the wrapped adapter, so changes in that adapter
			// reach the grid. The wrapper computes everything on demand and has no state of its
			// own to update.
			adapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			super.unregisterDataSetObserver(observer);
			adapter.unregisterDataSetObserver(observer);
		}
	}
}
