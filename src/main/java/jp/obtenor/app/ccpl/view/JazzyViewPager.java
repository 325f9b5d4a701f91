/*
 * A ViewPager that also keeps a map from page position to the object its adapter registers for
 * that page.
 */
package jp.obtenor.app.ccpl.view;

import java.util.HashMap;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager of the app drawer. Its adapter registers the object of each instantiated page here
 * under the page's position.
 */
public class JazzyViewPager extends ViewPager {
	private final HashMap<Integer, Object> objects = new HashMap<Integer, Object>();

	public JazzyViewPager(Context context) {
		super(context);
	}

	public JazzyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setObjectForPosition(Object object, int position) {
		// A later call for the same position replaces the earlier object.
		objects.put(Integer.valueOf(position), object);
	}
}
