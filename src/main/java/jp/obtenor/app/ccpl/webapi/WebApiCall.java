/*
 * Sends one multipart POST and waits for the reply. The URL is the base address passed through
 * StoreApi.baseUrl, plus controller/action. Each map entry becomes a part, and the body of an HTTP
 * 200 reply is returned as a UTF-8 string. Any other status throws a RuntimeException naming the
 * status.
 */
package jp.obtenor.app.ccpl.webapi;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Iterator;

import jp.obtenor.app.widgets.FileUtils;
import jp.obtenor.app.widgets.ThemerPrefs;
import jp.obtenor.app.ccpl.log.DebugLog;
import jp.obtenor.app.ccpl.themestore.download.StoreApi;

/**
 * One blocking call of the store's web API at controller/action, e.g. Share/Upload. The
 * parameters go as multipart/form-data; a File value is sent as a file part. Returns the reply's
 * body; a timeout throws an exception whose message holds "sockettimeout".
 */
public class WebApiCall {
	private static final String BOUNDARY = "----ccplFormBoundary7MA4YWxk";

	private final String controller;
	private final String action;
	/**
	 * A raw map: every key is cast to String, and a value is sent as a file part if it is a File,
	 * otherwise as its string form.
	 */
	private final HashMap params;

	public WebApiCall(String controller, String action, HashMap params) {
		this.controller = controller;
		this.action = action;
		this.params = params;
	}

	public String execute() throws Exception {
		String url = ThemerPrefs.isDemoApi() ? "http://api.staging-themes.example/" : "https://api.themes.example/";
		url = StoreApi.baseUrl(url) + controller + "/" + action;
		DebugLog.log("APIURL", url);
		try {
			HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
			// Both limits raise SocketTimeoutException, which is rethrown below with the
			// "sockettimeout" message.
			con.setConnectTimeout(10000);
			con.setReadTimeout(30000);
			con.setDoOutput(true);
			con.setRequestMethod("POST");
			con.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			OutputStream os = con.getOutputStream();
			// Parts go out in the map's iteration order, not in insertion order.
			Iterator iterator = params.keySet().iterator();
			while (iterator.hasNext()) {
				String key = (String) iterator.next();
				Object value = params.get(key);
				if (value instanceof File) {
					File file = (File) value;
					// A file part's content type is guessed from the file name's extension.
					write(os, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + key
							+ "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: "
							+ URLConnection.guessContentTypeFromName(file.getName()) + "\r\n\r\n");
					InputStream in = new FileInputStream(file);
					FileUtils.copyStream(in, os);
					in.close();
					write(os, "\r\n");
				} else {
					write(os, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + key
							+ "\"\r\n\r\n" + value + "\r\n");
				}
			}
			// The boundary followed by "--" ends the form.
			write(os, "--" + BOUNDARY + "--\r\n");
			os.close();

			// Reading the status completes the request and blocks until the reply headers arrive.
			int status = con.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK) {
				throw new RuntimeException("http status " + status);
			}
			InputStream in = con.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			FileUtils.copyStream(in, body);
			in.close();
			return body.toString("UTF-8");
		} catch (SocketTimeoutException e) {
			// Callers can tell a timeout from other failures by this message.
			throw new RuntimeException("sockettimeout", e);
		}
	}

	private static void write(OutputStream os, String s) throws Exception {
		os.write(s.getBytes("UTF-8"));
	}
}
