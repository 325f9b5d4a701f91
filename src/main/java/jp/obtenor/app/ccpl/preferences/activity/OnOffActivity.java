/*
 * Screen for the on/off display options, covering the homescreen indicator and the status bar
 * color. onCreate reads stored preferences into two switches and sets the matching row visibility
 * before attaching StatusbarAutoColorListener, IndicatorSwitchListener and the click listeners.
 * Those listeners then write preferences and reach back into the public views declared here.
 * onResume repaints the indicator dot, the notification preview and the status bar swatch from
 * stored preferences, so colors picked elsewhere show once the screen resumes. The status bar
 * section is shown only when TransparencyHelper reports transparency support.
 */
package jp.obtenor.app.ccpl.preferences.activity;

import android.app.ActionBar;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Switch;
import android.widget.TextView;

import jp.obtenor.app.widgets.R;
import jp.obtenor.app.widgets.TransparencyHelper;
import jp.obtenor.app.ccpl.preferences.HomescreenPreferences;
import jp.obtenor.app.ccpl.preferences.NotificationBarPreferences;
import jp.obtenor.app.ccpl.widget.SquareLayout;

public class OnOffActivity extends android.support.v4.app.FragmentActivity {
    /**
     * Public so that other classes can repaint these views; StatusbarAutoColorListener, for one,
     * recolors notificationColorView.
     */
    public ShapeDrawable indicatorDrawable;
    public SquareLayout statusbarColorLayout;
    public SquareLayout indicatorColorLayout;
    private Switch statusbarAutoColorSwitch;
    private Switch indicatorSwitch;
    public View notificationColorView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The action bar feature is requested before setContentView, as Android requires for
        // window features.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);

        final ActionBar actionBar = getActionBar();
        actionBar.setLogo(R.drawable.actionbar_icon);
        setContentView(R.layout.activity_setting_on_off);
        actionBar.setDisplayHomeAsUpEnabled(true);

        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);

        LayoutInflater inflator = LayoutInflater.from(this);
        View v = inflator.inflate(R.layout.store_actionbar, null);
        TextView title = (TextView)v.findViewById(R.id.title);
        title.setText(getString(R.string.setting_on_off));
        actionBar.setCustomView(v);
        // The indicator preview is an 8 by 8 oval filled with the stored indicator color and set
        // as the background of indicator_main.
        indicatorDrawable = new ShapeDrawable(new OvalShape());
        indicatorDrawable.getPaint().setColor(HomescreenPreferences.getIndicatorColor(this));
        indicatorDrawable.setIntrinsicHeight(8);
        indicatorDrawable.setIntrinsicWidth(8);
        findViewById(R.id.indicator_main).setBackgroundDrawable(indicatorDrawable);
        indicatorSwitch = (Switch)findViewById(R.id.switch_indicator);
        indicatorSwitch.setSwitchTextAppearance(OnOffActivity.this, R.style.switchtextcolor);
        boolean hasIndicator = HomescreenPreferences.isHomescreenIndicatorVisible(this);

        // The checked state is set before the listener is attached, so this setChecked does not
        // run IndicatorSwitchListener, which would save the preference again and set the reload
        // flag.
        indicatorSwitch.setChecked(hasIndicator);
        // The color row collapses with GONE and the preview keeps its space with INVISIBLE,
        // matching IndicatorSwitchListener.
        findViewById(R.id.layout_indicator_color).setVisibility(hasIndicator ? View.VISIBLE : View.GONE);
        findViewById(R.id.layout_indicator).setVisibility(hasIndicator ? View.VISIBLE : View.INVISIBLE);

        indicatorSwitch.setOnCheckedChangeListener(new IndicatorSwitchListener(this));

        indicatorColorLayout = (SquareLayout)findViewById(R.id.indicator_color);
        indicatorColorLayout.setBackgroundColor(HomescreenPreferences.getIndicatorColor(this));

        findViewById(R.id.layout_indicator_color).setOnClickListener(new IndicatorColorClickListener(this));

        statusbarAutoColorSwitch = (Switch)findViewById(R.id.switch_statusbar_auto_color);
        statusbarAutoColorSwitch.setSwitchTextAppearance(OnOffActivity.this, R.style.switchtextcolor);
        boolean isStatusbarAutoColor = NotificationBarPreferences.isNotificationBarAutoColor(this);
        // As with the indicator switch, the state is applied before StatusbarAutoColorListener is
        // attached. With auto color on, the manual color row is hidden.
        statusbarAutoColorSwitch.setChecked(isStatusbarAutoColor);
        findViewById(R.id.layout_statusbar_color).setVisibility(isStatusbarAutoColor ? View.GONE : View.VISIBLE);

        statusbarAutoColorSwitch.setOnCheckedChangeListener(new StatusbarAutoColorListener(this));

        statusbarColorLayout = (SquareLayout)findViewById(R.id.statusbar_color);
        // onResume paints this swatch again, this time with the stored notification bar color.
        statusbarColorLayout.setBackgroundColor(HomescreenPreferences.getIndicatorColor(this));
        findViewById(R.id.layout_statusbar_color).setOnClickListener(new ShowStatusBarDialogListener(this));
        notificationColorView = findViewById(R.id.notification_color);
        // Without transparency support the status bar row and color preview are removed with GONE,
        // and the plain notification view is shown instead.
        if (TransparencyHelper.isTransparencySupported(this)) {
            notificationColorView.setVisibility(View.VISIBLE);
            findViewById(R.id.notification_text).setVisibility(View.VISIBLE);
            findViewById(R.id.notification).setVisibility(View.INVISIBLE);
            findViewById(R.id.layout_statusbar).setVisibility(View.VISIBLE);
        } else {
            notificationColorView.setVisibility(View.GONE);
            findViewById(R.id.notification_text).setVisibility(View.GONE);
            findViewById(R.id.notification).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_statusbar).setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // A new drawable is built on each resume so that it carries the indicator color stored at
        // that moment.
        indicatorDrawable = new ShapeDrawable(new OvalShape());
        indicatorDrawable.getPaint().setColor(HomescreenPreferences.getIndicatorColor(this));
        indicatorDrawable.setIntrinsicHeight(8);
        indicatorDrawable.setIntrinsicWidth(8);
        findViewById(R.id.indicator_main).setBackgroundDrawable(indicatorDrawable);
        // The preview color follows the switch the same way StatusbarAutoColorListener does: the
        // auto simple theme color when checked, otherwise the stored notification bar color.
        if(statusbarAutoColorSwitch.isChecked()){
            notificationColorView.setBackgroundColor(HomescreenPreferences.getAutoSimpleThemeColor(this));
        }else{
            notificationColorView.setBackgroundColor(NotificationBarPreferences.getNotificationBarColor(this));
        }
        statusbarColorLayout.setBackgroundColor(NotificationBarPreferences.getNotificationBarColor(this));


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar home button closes the screen; any other item goes to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
