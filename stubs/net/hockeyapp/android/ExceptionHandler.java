// Stand-in for HockeySDK 3.x's ExceptionHandler (crash service, not served): saveException() keeps the report
// (date, the listener's description, the stack trace) as a file <files dir>/hockeyapp/<uuid>.stacktrace of the
// running app; nothing is uploaded.
package net.hockeyapp.android;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.PrintWriter;
import java.util.Date;
import java.util.UUID;

public class ExceptionHandler {

    public static void saveException(Throwable exception, CrashManagerListener listener) {
        try {
            Context app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            File dir = new File(app.getFilesDir(), "hockeyapp");
            dir.mkdirs();
            PrintWriter out = new PrintWriter(new File(dir, UUID.randomUUID() + ".stacktrace"), "UTF-8");
            out.println("Package: " + app.getPackageName());
            out.println("Date: " + new Date());
            // HockeySDK writes the description to a separate <uuid>.description file; this stub
            // puts it in the report and leaves out the version and device lines.
            if (listener != null && listener.getDescription() != null) {
                out.println("Description: " + listener.getDescription());
            }
            out.println();
            exception.printStackTrace(out);
            out.close();
        } catch (Exception e) {
            Log.e("HockeyApp", "Error saving exception stacktrace", e);
        }
    }
}
