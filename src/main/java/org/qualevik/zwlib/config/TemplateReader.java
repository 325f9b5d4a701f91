/*
 * Pairs a template name with a TemplateFile and reads its JSON with WidgetConfig.parse, keeping
 * only the size fields in a TemplateData.
 */
package org.qualevik.zwlib.config;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;
import org.qualevik.zwlib.util.Log2;

/**
 * Reads the design size of one template without loading the rest of it.
 */
public class TemplateReader {
	private final String name;
	private final TemplateFile file;

	public TemplateReader(String name, TemplateFile file) {
		this.name = name;
		this.file = file;
	}

	/**
	 * Null when the template is missing or unreadable.
	 */
	public TemplateData read() {
		try {
			InputStream in = file.open(name);
			try {
				JSONObject json = WidgetConfig.parse(in);
				TemplateData data = new TemplateData();
				// Missing width or height read as 0 and a missing scale as 1, so a template
				// without them still yields data.
				data.width = json.optInt("width");
				data.height = json.optInt("height");
				data.scale = json.optInt("scale", 1);
				return data;
			} finally {
				in.close();
			}
		} catch (IOException e) {
			Log2.error("TemplateReader", "Unable to read " + name + ": " + e.getMessage());
		} catch (JSONException e) {
			Log2.error("TemplateReader", "Bad template " + name + ": " + e.getMessage());
		}
		// Read and parse failures are logged and end here.
		return null;
	}
}
