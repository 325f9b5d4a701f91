package jp.obtenor.app.ccpl.preferences.activity;

import android.view.View;

import jp.obtenor.app.ccpl.preferences.dialog.IconTextSizeDialog;

class IconEditPickerListener implements View.OnClickListener {
    /**
     * The activity used to show the fragment.
     */
    final IconEditActivity activity;

    /**
     * Create a listener to show the fragment.
     * 
     * @param fragmentActivity the activity to use to show the fragment
     */
    IconEditPickerListener(IconEditActivity fragmentActivity) {
        activity = fragmentActivity;
    }

    /**
     * Create the fragment and show it.
     * 
     * @param v the clicked view
     */
    @Override
	public void onClick(View v) {
        // Builds a new IconTextSizeDialog on each click and shows it under the tag "dialog".
        IconTextSizeDialog dialog = new IconTextSizeDialog();
        dialog.show(activity.getFragmentManager(), "dialog");
    }
}
