/*
 * Debug screen whose buttons and switches each hand off to a listener object built with this
 * activity. The product and demo-API switches start from the current ThemerPrefs values. Its final
 * package-private methods open a name dialog for a theme export and start
 * NotificationPopupActivity repeat intents with the arguments 4, 1 and 3.
 */
package jp.obtenor.app.ccpl.themestore;

import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import jp.obtenor.app.widgets.R;
import jp.obtenor.app.widgets.ThemerPrefs;
import jp.obtenor.app.ccpl.notification.NotificationPopupActivity;

public class TestSelectActivity extends StoreBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_test_select);
        findViewById(R.id.btn_crash).setOnClickListener(new BeforeImageResetListener(this));

        ((Button) findViewById(R.id.btn_to_storetop)).setOnClickListener(new InquiryOpenListener(this));
        ((Button) findViewById(R.id.btn_to_export)).setOnClickListener(new TestActionRunListener(this));

        ((Button) findViewById(R.id.add_action)).setOnClickListener(new AddActionResultListener(this));

        ((Button) findViewById(R.id.btn_theme)).setOnClickListener(new ThemeClickListener(this));

        Switch product_switch = (Switch) findViewById(R.id.product_switch);
        // The checked state is set before the listener is attached, so restoring the saved value
        // does not fire ProductSwitchListener.
        product_switch.setChecked(ThemerPrefs.isProductMode());
        product_switch.setOnCheckedChangeListener(new ProductSwitchListener(this));

        findViewById(R.id.btn_battery).setOnClickListener(new BatteryClickListener(this));
        findViewById(R.id.btn_weather).setOnClickListener(new WeatherClickListener(this));

        Switch api_switch = (Switch) findViewById(R.id.api_switch);
        // Same order as the product switch: the saved value is restored first, then
        // ApiSwitchListener is attached.
        api_switch.setChecked(ThemerPrefs.isDemoApi());
        api_switch.setOnCheckedChangeListener(new ApiSwitchListener(this));

        ((Button) findViewById(R.id.btn_getActionforGmail)).setOnClickListener(new ActivityListLogger(this));
        ((Button) findViewById(R.id.debug_info)).setOnClickListener(new DebugMenuClickListener(this));


        //サンプル通知
        //review
        ((Button) findViewById(R.id.notification_review)).setOnClickListener(new TestActionOneListener(this));

        //default
        ((Button) findViewById(R.id.notification_default)).setOnClickListener(new TestActionTwoListener(this));

        //utilization
        ((Button) findViewById(R.id.notification_utilization)).setOnClickListener(new TestActionThreeListener(this));

        //push_notification
        ((Button) findViewById(R.id.notification_push)).setOnClickListener(new NotificationTestListener(this));
        ((Button) findViewById(R.id.notification_reset)).setOnClickListener(new ResetNotificationSettingsListener(this));
    }

    /**
     * Builds an editable dialog prefilled with ThemerPrefs.getExportedNameHistory. The OK listener
     * receives the same EditText so it can read the name as edited, and cancel goes to
     * NoOpDialogListener.
     */
    final void isDialogShowing(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        EditText editText = new EditText(this);
        editText.setText(ThemerPrefs.getExportedNameHistory(), TextView.BufferType.EDITABLE);
        builder.setView(editText);

        builder.setMessage(getString(R.string.save_theme_as))
                .setPositiveButton(getString(R.string.ok), new BackupNameDialogListener(this, editText))
                .setNegativeButton(R.string.common_cancel, new NoOpDialogListener(this));
        builder.create().show();
    }

    /**
     * The popup methods differ only in the number passed to createRepeatIntent: 4 here, then 1 and
     * 3 below.
     */
    final void showNotificationPopup4() {
        startActivity(NotificationPopupActivity.createRepeatIntent(this, 4));

    }

    final void showNotificationPopup1() {
        startActivity(NotificationPopupActivity.createRepeatIntent(this, 1));

    }

    final void showNotificationPopup3() {
        startActivity(NotificationPopupActivity.createRepeatIntent(this, 3));

    }
}
