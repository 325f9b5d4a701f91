/*
 * Shared by StoreApi and CocoppaApi. CocoppaApi passes the whole reply body to onComplete and uses
 * only failure codes 2 and 9.
 */
package jp.obtenor.app.ccpl.themestore.download;

/**
 * Answer of one store API request, delivered on the caller's thread. onComplete gets the
 * "result" part of the reply as a JSON string (null after a finished file download); onFailure
 * gets an error code: an HTTP status, 2 for an error status from the server, 3 for a reply that
 * is no JSON, 4 for a timeout, 9 for any other exception.
 */
public interface ApiCallback {
	void onComplete(Object result);

	void onFailure(int code);
}
