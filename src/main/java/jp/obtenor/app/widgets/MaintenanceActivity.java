/*
 * Shows a maintenance notice. createIntent puts the maintenance end time into an extra, and
 * onCreate reads it back and asks MaintenanceMessages.getDescription for the text to show. The
 * options menu is emptied, and the home button closes the screen. Destroying the activity sends a
 * "kill" broadcast before the superclass teardown.
 */
package jp.obtenor.app.widgets;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import jp.obtenor.app.ccpl.themestore.ThemeStoreActivity;
import jp.obtenor.app.ccpl.store.MaintenanceMessages;

public class MaintenanceActivity extends ThemeStoreActivity {

    private static final String KEY_END_TIME = "key_end_time";

    /** メンテ終了時間 */
    private String mEndTime;

    /** メンテ表記テキストビュー */
    private TextView mDescriptionTextView;

    /**
     * The end time is stored under KEY_END_TIME, the same key onCreate reads, so the returned
     * intent is what startActivity needs.
     */
    public static Intent createIntent(Context context, String endTime) {
        Intent intent = new Intent(context, MaintenanceActivity.class);
        intent.putExtra(KEY_END_TIME, endTime);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintenance);
        setActionBarTitle(getString(R.string.application_name));

        Intent intent = getIntent();

        // With no launch intent there is no end time to show, so the screen closes at once; the
        // layout and title are already set by then.
        if (intent == null) {
            finish();
            return;
        }

        mEndTime = intent.getStringExtra(KEY_END_TIME);
        mDescriptionTextView = (TextView) findViewById(R.id.tv_description);
        mDescriptionTextView.setText(MaintenanceMessages.getDescription(this, mEndTime));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // This never calls super, and it returns true after clearing the menu, so the action bar
        // keeps a menu with no items.
        menu.clear();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed = true;
        switch (item.getItemId()) {
        // The up button finishes the screen. Other items go to ThemeStoreActivity, and its answer
        // becomes the return value.
        case android.R.id.home:
            finish();
            break;
        default:
            consumed = super.onOptionsItemSelected(item);
            break;
        }
        return consumed;
    }

    @Override
    public void onDestroy() {
        // The broadcast goes out before super.onDestroy, while the activity is still a valid
        // Context for sendBroadcast.
        Intent intent = new Intent("kill");
        sendBroadcast(intent);
        super.onDestroy();
    }
}
