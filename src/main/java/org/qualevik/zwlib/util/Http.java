/*
 * Opens a GET with 15-second connect and read timeouts; getResponseCode sends the request. A
 * status other than 200 disconnects and throws, and on success the caller owns the returned reader
 * and must close it.
 */
package org.qualevik.zwlib.util;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP GET for the weather queries.
 */
public class Http {
	private static final int TIMEOUT = 15000;

	/**
	 * Opens the body of a GET as UTF-8 text; any status other than 200 is an IOException.
	 */
	public static Reader openReader(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(TIMEOUT);
		connection.setReadTimeout(TIMEOUT);
		int status = connection.getResponseCode();
		if (status != HttpURLConnection.HTTP_OK) {
			connection.disconnect();
			throw new IOException("HTTP " + status + " for " + url);
		}
		// The body is decoded as UTF-8 whatever charset the response declares.
		return new InputStreamReader(connection.getInputStream(), "UTF-8");
	}
}
