package jp.obtenor.app.widgets;

import android.appwidget.AppWidgetHostView;
import android.content.Context;

/**
 * Host view of a system app widget on a home page. Its tag is the widget's WidgetItemInfo, which
 * the long-press menu reads for the provider and the app widget id.
 */
public class ToStoreTopClickListener extends AppWidgetHostView {
	public ToStoreTopClickListener(Context context) {
		super(context);
	}
}
