/*
 * Handles UI messages for an AllAppsFragment, keyed by msg.what. Message 0 refreshes the app list
 * and alphabet index, 1 switches to the search grid, 2 returns to the list, and 3 forwards arg1
 * and arg2 to the fragment's index handling. Every message is dropped when the fragment has no
 * Launcher activity.
 */
package jp.obtenor.app.widgets;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class FragmentMessageHandler extends Handler {
    final AllAppsFragment fragment;

	FragmentMessageHandler(AllAppsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
        Launcher launcher = (Launcher) fragment.getActivity();
		if (launcher != null) {
            if (msg.what == 0) {
                // The alphabet index is rebuilt once per change; clearing the flag makes later
                // refresh messages skip the rebuild.
                if (fragment.groupsChanged) {
                    fragment.rebuildAlphaIndex();
                    fragment.groupsChanged = false;
                }

                if (fragment.alphaIndexLayout != null) {
                    // With no app drawer this returns before notifyDataSetChanged, so this message
                    // leaves the list unrefreshed.
                    if (launcher.appDrawer == null) return;
                    // Sorting type 0 shows both the index and the quick scroll; any other sorting
                    // type hides both.
                    if (launcher.appDrawer.getAppSortingType() == 0) {
                        fragment.alphaIndexLayout.setVisibility(View.VISIBLE);
                        fragment.quickScroll.setVisibility(View.VISIBLE);
                    } else {
                        fragment.alphaIndexLayout.setVisibility(View.GONE);
                        fragment.quickScroll.setVisibility(View.GONE);
                    }
                }

                fragment.adapter.notifyDataSetChanged();
            } else if (msg.what == 1) {
                if (launcher != null) launcher.appDrawer.onSearchStart();
                // Search results take over the screen. The list container is set INVISIBLE rather
                // than GONE, so it keeps its layout space.
                fragment.searchGridView.setVisibility(View.VISIBLE);
                fragment.listContainer.setVisibility(View.INVISIBLE);

                fragment.searchAdapter.notifyDataSetChanged();

			} else if (msg.what == 2) {
				if (launcher != null) launcher.appDrawer.onSearchFinish();
				fragment.listContainer.setVisibility(View.VISIBLE);
				fragment.searchGridView.setVisibility(View.INVISIBLE);
            } else if (msg.what == 3) {
                fragment.handleIndexMessage(msg.arg1, msg.arg2);
            }
	   }
	}
}
