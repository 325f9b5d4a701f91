/*
 * Click handler for one preview. It records the preview's position as the activity's current index
 * and repaints every preview's border: pink for the selected one, color 0 for the rest.
 */
package jp.obtenor.app.widgets;

import android.view.View;

class SelectScreenItemClickListener
        implements View.OnClickListener
{

    final SelectScreenLayoutListener parent;
    final int position;

    SelectScreenItemClickListener(SelectScreenLayoutListener parent, int position)
    {
        this.parent = parent;
        this.position = position;
    }

    @Override
    public void onClick(View view){
        parent.activity.currentIndex = position;
        // Child j is taken to be preview j, which holds because previews are added in bitmap
        // order.
        for (int j = 0; j < parent.layout.getChildCount(); j++)
        {
            parent.layout.getChildAt(j).findViewById(R.id.red_border).setBackgroundColor(j != parent.activity.currentIndex ? 0 : parent.activity.getResources().getColor(R.color.ccpl_pink));
        }


    }
}
