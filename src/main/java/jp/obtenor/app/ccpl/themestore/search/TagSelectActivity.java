/*
 * Shows the tags from the "key_json" extra as buttons in a wrapping layout and marks those already
 * in the "key_tag" list as selected. onCreate sets a title-less window, fills the layout, then
 * hands the confirm button to TagSelectConfirmListener.
 */
package jp.obtenor.app.ccpl.themestore.search;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.gson.Gson;

import java.util.ArrayList;

import jp.obtenor.app.widgets.R;
import jp.obtenor.app.ccpl.log.DebugLog;
import jp.obtenor.app.ccpl.themestore.model.CocoPPaTagList;
import jp.obtenor.app.ccpl.widget.WrapLayout;

public class TagSelectActivity extends Activity {

    private WrapLayout tagLayout;
    ArrayList<String> selectedTags;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_tag_select);

        tagLayout = (WrapLayout) findViewById(R.id.layout_wrap);

        populateTags();

        findViewById(R.id.btn).setOnClickListener(new TagSelectConfirmListener(this));
    }

    /**
     * Any failure here (a missing extra, bad JSON, a null tag list or a null selectedTags) is
     * caught and logged, and the tags already added stay on screen.
     */
    private void populateTags() {
        try {
            String json = getIntent().getStringExtra("key_json");
            selectedTags = getIntent().getStringArrayListExtra("key_tag");
            // 変換を行う
            Gson gson = new Gson();
            // このJsonデータの構造を表すクラスを指定して変換する

            int padding = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 8, getResources()
                            .getDisplayMetrics());
            int small = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 3, getResources()
                            .getDisplayMetrics());

            CocoPPaTagList r = gson.fromJson(json, CocoPPaTagList.class);

            android.widget.RelativeLayout.LayoutParams lp = new android.widget.RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.bottomMargin = small;
            lp.topMargin = small;
            lp.leftMargin = small;
            lp.rightMargin = small;

            
            DebugLog.log("tagdialog", String.valueOf(small));
            DebugLog.log("tagdialog", String.valueOf(padding));

            for (int i = 0; i < r.list.size(); i++) {
                CocoPPaTagList.Tag item = r.list.get(i);
                LinearLayout ll = new LinearLayout(this);
                // Each button sits in its own LinearLayout, whose 3dp padding spaces the buttons
                // apart inside WrapLayout.
                ll.setPadding(small, small, small, small);

                Button tv = new Button(this);

                tv.setBackgroundResource(R.drawable.tag_bg);
                tv.setText(item.name);
                tv.setTextColor(getResources().getColor(
                        R.color.cocoppa_text_color_gray));
                tv.setPadding(padding, padding, padding, padding);
                // setTextSize with a single argument uses sp units.
                tv.setTextSize(16);

                ll.addView(tv);
                // A selected tag swaps the tag_bg drawable for a plain gray background with white
                // text.
                if (selectedTags.contains(item.name)) {
                    tv.setSelected(true);
                    tv.setBackgroundColor(getResources().getColor(R.color.cc_gray));
                    tv.setTextColor(getResources().getColor(R.color.white));
                }

                // Each button gets its own listener, which holds its tag item and the button
                // itself.
                tv.setOnClickListener(new TagButtonClickListener(this, item, tv));

                tagLayout.addView(ll);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
