/*
 * Acts as an uncaught-exception handler: it renders the throwable's stack trace to a string, sends
 * it through the store API's crash report call, then hands the exception on to the handler that
 * was the default when this reporter was constructed.
 */
package jp.obtenor.app.widgets;

import android.content.Context;

import java.io.PrintWriter;
import java.io.StringWriter;

import jp.obtenor.app.ccpl.themestore.download.StoreApi;

public class CrashReporter implements Thread.UncaughtExceptionHandler {

    private Thread.UncaughtExceptionHandler defaultHandler;
    private Context context;

    public CrashReporter(Context context) {
        this.context = context;
        // Captures the handler in place at construction, before this one can be installed, so
        // crashes can still be passed on to it.
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            StringWriter writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            ex.printStackTrace(printWriter);
            String stacktrace = writer.toString();

            if(context != null) {
                StoreApi.getInstance().reportCrash(context, stacktrace, new ReportCallback(this));
                defaultHandler.uncaughtException(thread, ex);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            if (defaultHandler != null) {
                defaultHandler.uncaughtException(thread, ex);
            }
        }
    }
}
