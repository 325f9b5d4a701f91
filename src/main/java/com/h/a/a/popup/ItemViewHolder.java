/*
 * Holds the icon and title views of one menu row, set once when the row is built.
 */
package com.h.a.a.popup;

import android.widget.ImageView;
import android.widget.TextView;

/** The views of one menu row, kept as the row's tag so a recycled row is not looked up again. **/
class ItemViewHolder {
    ImageView icon;
    TextView title;
}
