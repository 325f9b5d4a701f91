/*
 * Touch handling for an alphabet strip that drives a list or grid. init must run before touches do
 * anything. It supplies the list, the QuickScrollSection that turns a section into a position, and
 * the section count. A drag updates the selection only when the finger enters a different section.
 */
package jp.obtenor.app.ccpl.ui.quickscroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

/**
 * Transparent touch strip laid over the alphabet index column. A touch or drag at height y picks
 * section y * sectionCount / height and moves the grid to the position the adapter gives for it.
 */
public class IndexScroll extends View {
	AbsListView listView;
	QuickScrollSection sections;
	int type;
	int sectionCount;
	/**
	 * -1 means no section is picked. setSectionCount and a release reset it, so the next touch
	 * always moves the grid.
	 */
	int currentSection = -1;

	public IndexScroll(Context context) {
		super(context);
	}

	public IndexScroll(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IndexScroll(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void init(AbsListView list, QuickScrollSection adapter, int type, int count) {
		this.listView = list;
		this.sections = adapter;
		this.type = type;
		setSectionCount(count);
	}

	public void setup(AbsListView list, QuickScrollSection adapter, int type, int count) {
		init(list, adapter, type, count);
	}

	public void setSectionCount(int count) {
		sectionCount = count;
		currentSection = -1;
	}

	public void setGroupCount(int count) {
		setSectionCount(count);
	}

	public int getSectionAt(float y) {
		if (sectionCount <= 0 || getHeight() <= 0) {
			return -1;
		}
		// Example: with a height of 260 and 26 sections, y = 135 gives 13. Drags above or below
		// the strip clamp to 0 or 25.
		int section = (int) (y * sectionCount / getHeight());
		return Math.max(0, Math.min(sectionCount - 1, section));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (listView == null || sections == null || sectionCount <= 0) {
			// Returning false lets touches pass through until init has supplied everything.
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			setPressed(true);
			int section = getSectionAt(event.getY());
			// Checking for a change avoids calling setSelection again for every small move inside
			// one section.
			if (section != currentSection) {
				currentSection = section;
				listView.setSelection(sections.getPositionForSection(section));
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			setPressed(false);
			currentSection = -1;
			return true;
		default:
			return false;
		}
	}
}
