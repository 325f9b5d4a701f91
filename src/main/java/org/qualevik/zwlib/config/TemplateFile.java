/*
 * Opens a template by name from one place chosen at construction, a storage folder or the assets;
 * the caller closes the stream.
 */
package org.qualevik.zwlib.config;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Where templates are read from: source 1 is a folder on storage, any other source the app's
 * assets folder of that path.
 */
public class TemplateFile {
	public static final int SOURCE_DIR = 1;

	private final Context context;
	private final int source;
	private final String path;

	public TemplateFile(Context context, int source, String path) {
		this.context = context;
		this.source = source;
		this.path = path;
	}

	InputStream open(String name) throws IOException {
		if (source == SOURCE_DIR) {
			return new FileInputStream(new File(path, name));
		}
		// Asset paths are joined with a slash, e.g. path templates and name clock.zw open
		// templates/clock.zw.
		return context.getAssets().open(path + "/" + name);
	}
}
