/*
 * Sends the user to registration from RegisterPromptFragment. It first tries a browsable VIEW
 * intent for the registration URI. If starting that throws, it launches a specific installed
 * package instead. Either way it then dismisses the fragment and finishes the host activity.
 */
package jp.obtenor.app.ccpl.themestore;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class RegisterClickListener implements View.OnClickListener {

	final RegisterPromptFragment owner;
	
	RegisterClickListener(RegisterPromptFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("cocoppa://cocoppa/to_regist"));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            // startActivity throws ActivityNotFoundException when no app handles the URI, and the
            // catch below turns that into the fallback.
            owner.startActivity(intent);
        } catch (Exception e) {
	        Intent intent = owner.getActivity().getPackageManager()
	                .getLaunchIntentForPackage("jp.obtenor.app.cocoppa");
	        // A null launch intent means the package is not installed, so nothing is started.
	        if (intent != null) {
	            owner.startActivity(intent);
	        }
        }

        owner.dismiss();
        owner.getActivity().finish();
	}

}
