/*
 * Stores the points from a local ACTION_GET_REWARD_ADCOLONY broadcast in
 * StoreDetailActivity.pendingRewardPoint, using 0 when the extra is absent; onResume later applies
 * and clears any non-zero value.
 */
package jp.obtenor.app.ccpl.themestore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class RewardReceiver extends BroadcastReceiver {

    final StoreDetailActivity activity;

    RewardReceiver(StoreDetailActivity activity) {
        this.activity = activity;
    }

    @Override public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("ACTION_GET_REWARD_ADCOLONY".equals(action)) {
            int rewardPoint = intent.getIntExtra("EXTRA_REWARD_POINT", 0);
            activity.pendingRewardPoint = rewardPoint;
        }
    }
}
