package jp.obtenor.app.ccpl.dialog;

import android.os.Bundle;

import java.util.HashMap;

import jp.obtenor.app.ccpl.themestore.StringMapCodec;
import jp.obtenor.app.ccpl.themestore.search.SearchFloatDialogFragment;
import jp.obtenor.app.ccpl.themestore.search.SortSelectListener;

/**
 * The store's search conditions over the icon dialog's list; new conditions reload the list.
 */
public class MoreDialogFragment extends SearchFloatDialogFragment {

    public MoreDialogFragment() {
    }

    MoreDialogFragment(final ChangeIconDialogFragment fragment) {
        super(new SortSelectListener() {
            @Override
            public void onParamsSelected(HashMap<String, String> params) {
                fragment.analyticsParams = params;
                ThemeListCallback.reload(fragment);
            }
        });
        Bundle args = new Bundle();
        args.putString("key_search_param_str", StringMapCodec.mapToString(fragment.analyticsParams));
        setArguments(args);
    }
}
