/*
 * Toggles one tag button on the tag selection screen and keeps the activity's selectedTags list
 * and the button's look in step. A tag can be added only while fewer than 3 are selected. Trying
 * to add a fourth shows a limit dialog and changes nothing.
 */
package jp.obtenor.app.ccpl.themestore.search;

import android.view.View;
import android.widget.Button;

import jp.obtenor.app.widgets.R;
import jp.obtenor.app.ccpl.themestore.model.CocoPPaTagList;

class TagButtonClickListener implements View.OnClickListener {

    final TagSelectActivity activity;
    final CocoPPaTagList.Tag tag;
    final Button button;

    TagButtonClickListener(TagSelectActivity activity, CocoPPaTagList.Tag tag, Button button) {
        this.activity = activity;
        this.tag = tag;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        // Membership is checked by tag name, so two tags with the same name share one selection.
        if (!activity.selectedTags.contains(tag.name)) {
            if (activity.selectedTags.size() >= 3) {
                new TagLimitDialog(this).show(activity.getFragmentManager(), "dialog");
                return;
            }

            activity.selectedTags.add(tag.name);

            button.setSelected(true);
            button.setBackgroundColor(activity.getResources().getColor(R.color.cc_gray));
            button.setTextColor(activity.getResources().getColor(R.color.white));
        } else {

            activity.selectedTags.remove(tag.name);

            button.setSelected(false);
            button.setBackgroundResource(R.drawable.tag_bg);
            button.setTextColor(activity.getResources().getColor(R.color.cocoppa_text_color_gray));
        }
    }
}
