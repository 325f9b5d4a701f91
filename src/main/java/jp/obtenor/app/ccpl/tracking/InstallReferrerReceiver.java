/*
 * Handles install referrer broadcasts. It reads the "referrer" extra, extracts the utm_source,
 * utm_campaign and utm_content values, stores each non-empty value through ThemerPrefs, and then
 * hands the same intent to Google Analytics' CampaignTrackingReceiver. Parsing first splits on
 * literal '&' and '=', and on any exception repeats the parse on the encoded separators. The
 * finally block stores whatever either pass found, even if both passes fail.
 */
package jp.obtenor.app.ccpl.tracking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.android.gms.analytics.CampaignTrackingReceiver;

import jp.obtenor.app.widgets.ThemerPrefs;
import jp.obtenor.app.ccpl.log.DebugLog;

/**
 * Receiver for capture Google Play Service Referrer
 * This class get referrer and distribute to google play service and us.
 */
public class InstallReferrerReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		String refer = intent.getStringExtra("referrer");
		DebugLog.log(TAG,"referrer:"+refer);

		String source ="";
		String campaign ="";
		String content ="";

		String[] referrers;
		//parse referrers
		try {
			// "utm_source=a&utm_campaign=b" gives source "a" and campaign "b". A key without '='
			// throws, which triggers the retry on the URL-encoded form (%26, %3D). A null extra
			// fails both passes.
			referrers = refer.split("&",0);

			for(int i = 0; i < referrers.length; i++) {
				// startsWith matches prefixes, and a later matching pair overwrites an earlier
				// one; "utm_source=a&utm_source=b" leaves source "b".
				if(referrers[i].startsWith("utm_source")) {
					String[] refers = referrers[i].split("=", 0);
					// Takes only the text between the first and second '='. An empty value such as
					// "utm_source=" splits to a single element, because trailing empty strings are
					// dropped, so index 1 throws and the encoded retry runs.
					source = refers[1];
					DebugLog.log("","[referrer get param]"+refers[0]+" : "+source);
				}

				if(referrers[i].startsWith("utm_campaign")) {
					String[] refers = referrers[i].split("=", 0);
					campaign = refers[1];
					DebugLog.log("","[referrer get param]"+refers[0]+" : "+campaign);
				}

				if(referrers[i].startsWith("utm_content")) {
					String[] refers = referrers[i].split("=");
					content = refers[1];
					DebugLog.log("","[referrer get param]"+refers[0]+" : "+content);
				}
			}
		} catch (Exception e) {
			// Trace: "utm_source%3Da%26utm_campaign%3Db" is one piece on the '&' pass, and its '='
			// split has no index 1, so it throws; this pass then yields source "a" and campaign
			// "b". Values set before the failure stay unless they are overwritten here.
			try {
				DebugLog.log("","cannot do split() with [&]. retry with [%26]");
				referrers = refer.split("%26", 0);

				for(int i = 0; i < referrers.length; i++) {
					if(referrers[i].startsWith("utm_source")) {
						String[] refers = referrers[i].split("%3D", 0);
						source = refers[1];
						DebugLog.log("","[referrer get param]"+refers[0]+" : "+source);
					}

					if(referrers[i].startsWith("utm_campaign")) {
						String[] refers = referrers[i].split("%3D", 0);
						campaign = refers[1];
						DebugLog.log("","[referrer get param]"+refers[0]+" : "+campaign);
					}

					if(referrers[i].startsWith("utm_content")) {
						String[] refers = referrers[i].split("%3D", 0);
						content = refers[1];
						DebugLog.log("","[referrer get param]"+refers[0]+" : "+content);
					}
				}
			} catch (Exception e1) {
				DebugLog.log("","cannot get referrer data...");
			}
		} finally {
			// Empty values are skipped, so a failed parse never overwrites referrers that are
			// already stored.
			if(!TextUtils.isEmpty(source)) {
				ThemerPrefs.setReferrer(source);
			}

			if(!TextUtils.isEmpty(campaign)) {
				ThemerPrefs.setSubReferrer(campaign);
			}

			if(!TextUtils.isEmpty(content)) {
				ThemerPrefs.setContentReferrer(content);
			}
		}

		// The intent is forwarded whether or not parsing succeeded.
		CampaignTrackingReceiver receiver = new CampaignTrackingReceiver();
		receiver.onReceive(context, intent);
	}

	private static final String TAG = "InstallReferrerReceiver";
}
