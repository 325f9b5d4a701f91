/*
 * Keeps one label row's title and check icon views, so getView can take them from a recycled
 * view's tag.
 */
package jp.obtenor.app.ccpl.preferences.activity;

import android.widget.ImageView;
import android.widget.TextView;

class RowViewHolder {

	TextView title;
	ImageView checkIcon;
	final GmailSettingActivity activity;	
	
	RowViewHolder(GmailSettingActivity s){
		activity = s;
	}
	
}
