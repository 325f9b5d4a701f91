/*
 * Passes the command line to StartScreen by joining the arguments with newlines into a system
 * property. It runs only StartScreen's start method through JUnitCore so that Robolectric's runner
 * hosts it, prints each failure's trace to stderr and exits with 0 on success or 1 otherwise.
 */
package jp.obtenor.app.start;

import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The program's start outside the tests: runs {@link StartScreen} (Robolectric, the app's host here) once.
 * Arguments: [component] [action] [key=value ...]; see README.md.
 */
public final class StartMain {
    public static void main(String[] args) {
        // StartScreen splits this on newlines, so each argument comes back whole as long as none
        // of them holds a newline itself.
        System.setProperty(StartScreen.ARGS, String.join("\n", args));
        Result result = new JUnitCore().run(Request.method(StartScreen.class, "start"));
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
