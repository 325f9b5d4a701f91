/*
 * Does nothing but finish in onCreate; its only role is to exist as a HOME activity.
 */
package jp.obtenor.app.widgets;

import android.app.Activity;
import android.os.Bundle;

/**
 * A second HOME activity, disabled in the manifest. It is enabled for a moment so that Android
 * shows the home chooser, and closes at once if it is ever picked.
 */
public class FakeHome extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
