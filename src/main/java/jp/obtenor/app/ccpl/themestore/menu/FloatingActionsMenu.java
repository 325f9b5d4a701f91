/*
 * Keeps a vertical column of buttons in which only the main button is visible until it is tapped.
 * onFinishInflate adds the main button after the inflated children and hides those children. Each
 * tap flips expanded, and updateChildren then sets every other child to VISIBLE or GONE.
 */
package jp.obtenor.app.ccpl.themestore.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The store's floating menu: a main button that opens and closes the column of buttons above
 * it. Its children (search, filter, sort) show only while it is expanded.
 */
public class FloatingActionsMenu extends LinearLayout implements View.OnClickListener {

	private FloatingActionButton mainButton;
	/**
	 * Starts false, so the children are hidden once inflation finishes.
	 */
	private boolean expanded;

	public FloatingActionsMenu(Context context) {
		this(context, null);
	}

	public FloatingActionsMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.RIGHT | Gravity.BOTTOM);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// It is added after inflation, so the main button is the last child and sits at the bottom
		// of the column.
		mainButton = new FloatingActionButton(getContext());
		mainButton.setImageResource(android.R.drawable.ic_input_add);
		mainButton.setContentDescription("menu");
		mainButton.setOnClickListener(this);
		addView(mainButton);
		updateChildren();
	}

	@Override
	public void onClick(View v) {
		if (expanded) {
			collapse();
		} else {
			expand();
		}
	}

	public void expand() {
		expanded = true;
		updateChildren();
	}

	public void collapse() {
		expanded = false;
		updateChildren();
	}

	public void a() {
		collapse();
	}

	public void close() {
		collapse();
	}

	public boolean isExpanded() {
		return expanded;
	}

	public boolean isOpen() {
		return expanded;
	}

	private void updateChildren() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child != mainButton) {
				// GONE rather than INVISIBLE, so hidden buttons take no space and the column
				// shrinks toward the bottom-right gravity.
				child.setVisibility(expanded ? VISIBLE : GONE);
			}
		}
	}
}
