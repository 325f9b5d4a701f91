/*
 * Callback reporting a view together with its newly changed index.
 */
package jp.obtenor.app.widgets;

import android.view.View;

public interface OnViewIndexListener
{
    void onViewIndexChanged(View view, int index);
}
