/*
 * Shares one selection with a TagSelectDialog. Each tag button gets its own listener, which reads
 * and edits fragment.selectedTags by tag name and restyles its button to match.
 */
package jp.obtenor.app.ccpl.themestore.search;

import android.view.View;
import android.widget.Button;

import jp.obtenor.app.widgets.R;
import jp.obtenor.app.ccpl.dialog.BaseDialogFragment;
import jp.obtenor.app.ccpl.themestore.model.CocoPPaTagList.Tag;

/**
 * Toggles one tag. A selected tag is removed. An unselected tag is added unless three are already
 * chosen, and then a limit notice opens instead.
 */
class DialogTagButtonClickListener implements View.OnClickListener {
    
    /**
     * Owns selectedTags; every tag button's listener edits that same collection.
     */
    final TagSelectDialog fragment;
    /**
     * Matched by name, so two tags with the same name share one selected state.
     */
    final Tag tag;
    final Button button;

    DialogTagButtonClickListener(TagSelectDialog fragment, Tag tag, Button button) {
        this.fragment = fragment;
        this.tag = tag;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        // Membership is checked by name, not by the button's state, so the button's look follows
        // the collection.
        if(!fragment.selectedTags.contains(tag.name)){
			// Caps the selection at three names. A fourth tap shows the notice and leaves both the
			// list and the button unchanged.
			if(fragment.selectedTags.size()>=3){
				BaseDialogFragment limitDialog = 
						new TagLimitFromTagDialog(this);
				// The notice receives this listener and is shown on the fragment's
				// FragmentManager.
				limitDialog.show(fragment.getFragmentManager(), "dialog");
			}else{
				fragment.selectedTags.add(tag.name);
				button.setSelected(true);
				// This look must match the initial selected look in populateTags.
				button.setBackgroundColor(fragment.getResources().getColor(R.color.cc_gray));
				button.setTextColor(fragment.getResources().getColor(R.color.white));
			}
		}else{
			fragment.selectedTags.remove(tag.name);
			button.setSelected(false);
			// Restores the unselected look from populateTags.
			button.setBackgroundResource(R.drawable.tag_bg);
			button.setTextColor(fragment.getResources().getColor(R.color.cocoppa_text_color_gray));
		}
    }
}
