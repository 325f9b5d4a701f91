/*
 * Callback pair told when a drag of the given view starts and when it ends.
 */
package jp.obtenor.app.widgets;

import android.view.View;

interface DragListener2
{

    void onDragEnded(View view);

    void onDragStarted(View view);
}
