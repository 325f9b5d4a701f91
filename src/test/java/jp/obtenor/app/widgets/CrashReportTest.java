/*
 * Checks that the default uncaught-exception handler is a CrashReporter that posts each crash to a
 * local StoreServer before handing on. The server is started once for the class, and its URL is
 * published through StoreApi.API_URL_PROPERTY; AfterClass stops it and clears the property so
 * other test classes see neither.
 */
package jp.obtenor.app.widgets;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.obtenor.app.ccpl.server.StoreServer;
import jp.obtenor.app.ccpl.themestore.download.StoreApi;

/** C7: the app's uncaught-exception handler posts the stack trace to the report endpoint before handing on. */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {
	private static StoreServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StoreServer.start(StoreServer.defaultDataDir());
		System.setProperty(StoreApi.API_URL_PROPERTY, server.getUrl());
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
		System.clearProperty(StoreApi.API_URL_PROPERTY);
	}

	@Test
	public void uncaughtExceptionIsReportedToTheServer() throws Exception {
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		assertTrue(handler instanceof CrashReporter);
		// a worker thread crashes; the report has left before the handler hands on and the thread ends
		Thread worker = new Thread(() -> {
			throw new IllegalStateException("widget host lost");
		});
		worker.start();
		// Once join returns the thread has ended, so the report must already be on the server; no
		// polling is needed.
		worker.join();
		assertFalse(server.getCrashReports().isEmpty());
		String report = server.getCrashReports().get(0);
		// Both the exception line and a frame from the lambda body must appear, so the whole stack
		// trace was sent, not just the message.
		assertTrue(report, report.contains("IllegalStateException: widget host lost")
				&& report.contains("CrashReportTest.lambda$uncaughtExceptionIsReportedToTheServer"));
	}
}
