/*
 * Handles the user point info response for the detail screen. It stores the parsed PointData on
 * the activity. For a premium theme not yet purchased, it shows the get-point button with a
 * GetPointClickListener when the point value is positive, and hides it otherwise. Purchased or
 * free themes leave the button as it was.
 */
package jp.obtenor.app.ccpl.themestore;

import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import jp.obtenor.app.widgets.R;
import jp.obtenor.app.ccpl.log.DebugLog;
import jp.obtenor.app.ccpl.themestore.download.ApiCallback;

class UserPointInfoCallback implements ApiCallback {
    final ThemeDetailActivity activity;

    UserPointInfoCallback(ThemeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Object object) {
        try {
            DebugLog.log(ThemeDetailActivity.TAG, "updateUserPointInfo complete");
            Gson gson = new Gson();
            // Errors while parsing or touching the button report error 3. The outer catch only
            // sees failures in logging or creating Gson, reported as 11.
            try {
                activity.pointData = gson.fromJson((String) object, PointData.class);
                if (activity.isPremium && !activity.isPurchased) {
                    TextView purchaseText = (TextView) activity.findViewById(R.id.btn_get_point);
                    // For example, point 5 shows the button, while point 0 or below hides it.
                    if (activity.pointData.point > 0) {
                        purchaseText.setVisibility(View.VISIBLE);
                        purchaseText.setOnClickListener(new GetPointClickListener(this));
                    } else {
                        purchaseText.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                activity.showConnectionError(3);
            }
        } catch (Exception e) {
            activity.showConnectionError(11);
        }
    }


    @Override
    public void onFailure(int errorCode) {
        // The failure is logged under "api" and shown with the "Theme Detail 6" prefix.
        DebugLog.log("api", "updateUserPointInfo onFailure");
        activity.showConnectionErrorWithPrefix(errorCode, "Theme Detail 6");
    }
}
