/*
 * Receives the parameters picked in the user filter dialog and either opens the Cocoppa list or
 * reloads the current search from page 1.
 */
package jp.obtenor.app.ccpl.themestore.search;

import java.util.HashMap;

class CocoppaDialogResultListener implements UserFloatCallback {

    final CocoppaDialogClickListener parent;

    CocoppaDialogResultListener(CocoppaDialogClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onParamsSelected(HashMap<String, String> params) {
        // Only the exact string "1" under is_cocoppa switches to the Cocoppa list. A missing key
        // or any other value falls through to the in-place reload.
        if (params.containsKey("is_cocoppa") && params.get("is_cocoppa").equals("1")) {
            parent.activity.openCocoppaList(params);
        } else {
            parent.activity.page = 1;
            parent.activity.queryParams = params;
            parent.activity.isDialogShowing();
        }
    }
}
