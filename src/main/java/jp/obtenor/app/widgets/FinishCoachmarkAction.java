/*
 * When the coachmark finishes, records the finish event, then starts the Launcher activity in a
 * new task and finishes the coachmark activity.
 */
package jp.obtenor.app.widgets;

import android.content.Intent;

import jp.obtenor.app.ccpl.tracking.AnalyticsTracker;

class FinishCoachmarkAction implements OnDoneListener {

    final CoachmarkActivity activity;

    FinishCoachmarkAction(CoachmarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone() {
        // The flag check together with setFlag keeps the finish event from being tracked again
        // once the flag has been stored.
        if (!AnalyticsTracker.getFlag(activity, "チュートリアル", "終了")) {
            AnalyticsTracker.trackEvent(activity, "チュートリアル", "終了");
            AnalyticsTracker.setFlag(activity, "チュートリアル", "終了");
        }

        Intent intent = new Intent(activity, Launcher.class);
        activity.startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        activity.finish();
    }
}
