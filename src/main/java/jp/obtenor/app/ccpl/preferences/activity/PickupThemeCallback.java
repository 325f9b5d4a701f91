package jp.obtenor.app.ccpl.preferences.activity;

import com.google.gson.Gson;

import jp.obtenor.app.widgets.ThemerPrefs;
import jp.obtenor.app.ccpl.themestore.download.ApiCallback;
import jp.obtenor.app.ccpl.themestore.model.Terminal;

class PickupThemeCallback implements ApiCallback {

    final NotificationThemeListener activity;

    PickupThemeCallback(NotificationThemeListener notificationThemeListener) {
        activity = notificationThemeListener;
    }

    @Override
    public void onComplete(Object result) {
        // The result must be a JSON String. When pickupTheme is null, the stored theme JSON is
        // left as it was.
        Terminal t = new Gson().fromJson((String) result, Terminal.class);
        if (t.pickupTheme != null) {
            ThemerPrefs.setNewThemeJson((String) result);
        }
    }

    /**
     * Failures are ignored. The preference was already saved by the listener.
     */
    @Override
    public void onFailure(int status) {

    }

}
