/*
 * Cancel button handler that returns RESULT_CANCELED to the caller and closes the screen selection
 * activity.
 */
package jp.obtenor.app.widgets;

import android.app.Activity;
import android.view.View;

class SelectScreenCancelListener
        implements android.view.View.OnClickListener
{
    final SelectScreenActivity activity;

    SelectScreenCancelListener(SelectScreenActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View view)
    {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
