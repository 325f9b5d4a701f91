package jp.obtenor.app.ccpl.dialog;

import android.os.Bundle;

import java.util.HashMap;

import jp.obtenor.app.ccpl.themestore.StringMapCodec;
import jp.obtenor.app.ccpl.themestore.search.FloatSortCallback;
import jp.obtenor.app.ccpl.themestore.search.SortFloatDialogFragment;

/**
 * The store's sort picker over the icon dialog's list; a new order reloads the list.
 */
public class PickerDialogFragment extends SortFloatDialogFragment {

    public PickerDialogFragment() {
    }

    PickerDialogFragment(final ChangeIconDialogFragment fragment) {
        super(new FloatSortCallback() {
            @Override
            public void onParamsSelected(HashMap<String, String> params) {
                fragment.analyticsParams = params;
                if (params.containsKey("sort")) {
                    fragment.sortOrder = params.get("sort");
                }
                ThemeListCallback.reload(fragment);
            }
        });
        if (!fragment.analyticsParams.containsKey("sort")) {
            fragment.analyticsParams.put("sort", fragment.sortOrder);
        }
        Bundle args = new Bundle();
        args.putString("key_param", StringMapCodec.mapToString(fragment.analyticsParams));
        setArguments(args);
    }
}
