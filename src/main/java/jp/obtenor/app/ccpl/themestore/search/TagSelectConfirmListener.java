/*
 * Confirms the tag choice. It returns the activity's selectedTags under the "key_tag" extra with
 * RESULT_OK and closes the activity, so the caller gets them in its activity result.
 */
package jp.obtenor.app.ccpl.themestore.search;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class TagSelectConfirmListener implements View.OnClickListener {

    final TagSelectActivity activity;

    TagSelectConfirmListener(TagSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("key_tag", activity.selectedTags);

        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
