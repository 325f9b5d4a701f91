/*
 * Maps the stored folder background choice to a pair of resource ids for a folder's two layers.
 */
package jp.obtenor.app.ccpl.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import jp.obtenor.app.widgets.R;

public class FolderPreferences {
	
	public static int[] getFolderBackgroundResources(Context context) {
		SharedPreferences sp = context.getSharedPreferences("jp.obtenor.app.ccpl_launcher_settings_preferences", Context.MODE_MULTI_PROCESS);
	    // This key lacks the package prefix the other settings use, so writers must store under
	    // exactly ui_folder_background.
	    int bgType = sp.getInt("ui_folder_background", 0);
	    
		int[] result;
		switch(bgType){
		case 0:
			result = new int[] {R.drawable.iconfolder_old, R.drawable.iconfolder_on};
			break;
		case 1:
			result = new int[] {R.drawable.portal_ring_inner_holo_square, R.drawable.portal_ring_outer_holo_square};
			break;
		case 2:
			result = new int[] {android.R.color.transparent, android.R.color.transparent};
			break;
		default:
			// Any value other than 0, 1 or 2, such as 3 or -1, falls here to the round holo ring
			// pair.
			result = new int[] {R.drawable.portal_ring_inner_holo, R.drawable.portal_ring_outer_holo};
			break;
		
		}
		return result;
	}
}
