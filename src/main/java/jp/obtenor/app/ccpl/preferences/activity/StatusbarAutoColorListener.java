/*
 * Handles the status bar auto color switch. When it is on, the manual color row is hidden and the
 * preview shows the auto simple theme color. When it is off, the row returns and the preview shows
 * the stored notification bar color. Either way the state is saved and the drawer reload flag is
 * set.
 */
package jp.obtenor.app.ccpl.preferences.activity;

import android.view.View;
import android.widget.CompoundButton;

import jp.obtenor.app.widgets.R;
import jp.obtenor.app.widgets.ThemerPrefs;
import jp.obtenor.app.ccpl.preferences.HomescreenPreferences;
import jp.obtenor.app.ccpl.preferences.NotificationBarPreferences;
import jp.obtenor.app.ccpl.preferences.SettingsPreferences;

class StatusbarAutoColorListener implements CompoundButton.OnCheckedChangeListener{
    final OnOffActivity activity;
      StatusbarAutoColorListener(OnOffActivity activity) {
        this.activity = activity;
      }
      @Override
      public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
          // OnOffActivity.onResume makes the same color choice, so the preview stays the same
          // after the screen resumes.
          if(isChecked){
              activity.findViewById(R.id.layout_statusbar_color).setVisibility(View.GONE);
              activity.notificationColorView.setBackgroundColor(HomescreenPreferences.getAutoSimpleThemeColor(activity)); 
          }else{
              activity.findViewById(R.id.layout_statusbar_color).setVisibility(View.VISIBLE);
              activity.notificationColorView.setBackgroundColor(NotificationBarPreferences.getNotificationBarColor(activity));
          }
          SettingsPreferences.savePreference(activity, "jp.obtenor.app.ccpl.notification_bar_auto_color", isChecked);
          ThemerPrefs.setDrawerReloadWorkspace(true);
      }
    }
