/*
 * Receives the latest-icons store response for the utilization popup, turns the JSON into a list
 * of materials and shows UtilizationDialog. It finishes the popup instead when the list is empty
 * or the request fails.
 */
package jp.obtenor.app.ccpl.notification;

import com.google.gson.Gson;

import java.util.ArrayList;

import jp.obtenor.app.ccpl.log.DebugLog;
import jp.obtenor.app.ccpl.themestore.download.ApiCallback;
import jp.obtenor.app.ccpl.themestore.model.Material;
import jp.obtenor.app.ccpl.themestore.model.MaterialList;

class UtilizationApiCallback implements ApiCallback {

	final NotificationPopupActivity activity;

	UtilizationApiCallback(NotificationPopupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete(Object response) {
		DebugLog.log("CCPL", "[Utilization Notification]api response:\n" + response.toString());
		Gson gson = new Gson();
		// The response must be a non-null JSON String; a null result, a null list or an empty list
		// finishes the activity below.
		MaterialList list = gson.fromJson((String)response, MaterialList.class);
		if (list == null || list.getList() == null || list.getList().size() == 0) {
			activity.finishActivity();
			return;
		}
		// Copied into an ArrayList because newInstance takes that type.
		ArrayList<Material> array = new ArrayList<Material>();
		for (Material model : list.getList()) {
			array.add(model);
		}

		UtilizationDialog dialog = UtilizationDialog.newInstance(array);
		// The listener gets this callback so it can reach the activity to cancel the notification,
		// start the store and finish.
		dialog.setCallback(new UtilizationDialogListener(this, dialog));
		dialog.show(activity.getFragmentManager(), "dialog");
	}

	@Override
	public void onFailure(int errorCode) {
		// Nothing to show, so finish the popup.
		activity.finishActivity();
	}
}
