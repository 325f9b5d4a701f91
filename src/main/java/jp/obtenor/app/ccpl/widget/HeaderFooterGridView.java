/*
 * Adds only the constructor used when inflating from XML; everything else comes from
 * GridViewWithHeaderAndFooter.
 */
package jp.obtenor.app.ccpl.widget;

import android.content.Context;
import android.util.AttributeSet;

import jp.obtenor.app.ccpl.ui.GridViewWithHeaderAndFooter;

/**
 * The pager grid of the app picker; the same grid as GridViewWithHeaderAndFooter.
 */
public class HeaderFooterGridView extends GridViewWithHeaderAndFooter {
	public HeaderFooterGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
