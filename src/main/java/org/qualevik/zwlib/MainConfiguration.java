/*
 * Lets the user pick a template for one widget. onCreate builds a list with the built-in
 * WidgetType templates first and the .zw files found after them, keeping the files in the same
 * order. onItemClick maps the tapped position back to one or the other, loads it into the widget's
 * configuration, redraws the widget and returns RESULT_OK.
 */
package org.qualevik.zwlib;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.qualevik.zwlib.manager.AppHost;
import org.qualevik.zwlib.manager.UpdateManager;
import org.qualevik.zwlib.manager.WidgetType;
import org.qualevik.zwlib.util.Log2;

/**
 * Configuration screen of one widget (EXTRA_APPWIDGET_ID): lists the built-in templates and the
 * .zw templates in the library's Templates folder; the one picked becomes the widget's
 * configuration and the widget is drawn anew.
 */
public class MainConfiguration extends Activity implements AdapterView.OnItemClickListener {
	private int appWidgetId;
	/**
	 * Template files in list order; a file at list position p sits at index p minus the number of
	 * WidgetType values, e.g. position 4 with 3 types is files.get(1).
	 */
	private final List<File> files = new ArrayList<File>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appWidgetId = getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
		// Set at once so that leaving the screen without a pick reports a cancel for the widget.
		setResult(RESULT_CANCELED, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId));
		setContentView(R.layout.config_templatelist);

		List<String> names = new ArrayList<String>();
		for (WidgetType type : WidgetType.values()) {
			// The enum name with all but its first letter lowered, e.g. WEATHER is listed as
			// Weather.
			names.add(type.name().charAt(0) + type.name().substring(1).toLowerCase());
		}
		File dir = AppUtil.getDir("Templates");
		// Without the folder only the built-in templates are listed.
		File[] found = dir != null ? dir.listFiles() : null;
		if (found != null) {
			for (File file : found) {
				if (file.getName().toLowerCase().endsWith(".zw")) {
					files.add(file);
					// The three characters of the extension are cut, e.g. Clock.zw is listed as
					// Clock.
					names.add(file.getName().substring(0, file.getName().length() - 3));
				}
			}
		}
		ListView list = (ListView) findViewById(R.id.templatelist);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		list.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		WidgetType[] types = WidgetType.values();
		try {
			InputStream in;
			String name = null;
			if (position < types.length) {
				in = new ByteArrayInputStream(types[position].getTemplate().getBytes("UTF-8"));
			} else {
				File file = files.get(position - types.length);
				in = new FileInputStream(file);
				name = file.getName().substring(0, file.getName().length() - 3);
			}
			try {
				AppHost.getInstance(this).getConfig(appWidgetId)
						.readFrom(position < types.length ? types[position] : null, in, name);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			Log2.error("MainConfiguration", "Unable to apply template: " + e.getMessage());
			// On a failed read the screen stays open and the result remains canceled.
			return;
		}
		UpdateManager.updateWidget(this, appWidgetId, true);
		setResult(RESULT_OK, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId));
		finish();
	}
}
