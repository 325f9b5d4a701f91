/*
 * Grid adapter for shortcut setup over the activity's shared item list, with two display modes
 * switched by setIconMode. Theme mode shows each slot's theme icon and a check toggle for
 * excluded. Icon mode shows the linked app's icon or a gray placeholder. Every bind attaches a
 * slot listener that forwards taps to clickListener and a check listener that flips excluded in
 * place. A mode change shows only after notifyDataSetChanged.
 */
package jp.obtenor.app.ccpl.themestore;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import jp.obtenor.app.widgets.R;
import jp.obtenor.app.widgets.ShortcutResult;

public class ShortcutSetupAdapter extends ArrayAdapter<ShortcutResult> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Starts in theme mode.
     */
    private boolean iconMode = false;
    /**
     * The three colors are resolved once in the constructor and reused on every bind.
     */
    private int pinkColor;
    private int whiteColor;
    private int transparentColor;
    OnShortcutItemClickListener clickListener;

    public ShortcutSetupAdapter(Context context, LayoutInflater inflater, List<ShortcutResult> items, OnShortcutItemClickListener clickListener) {
        // The resource id is 0 because getView inflates its own layout. ArrayAdapter keeps the
        // given list itself, so the adapter and the loader share activity.items.
        super(context, 0, items);
        this.context = context;
        this.inflater = inflater;
        this.clickListener = clickListener;
        this.whiteColor = this.context.getResources().getColor(R.color.white);
        this.pinkColor = this.context.getResources().getColor(R.color.cc_pink);
        this.transparentColor = this.context.getResources().getColor(R.color.cc_black_alpha00);
    }

    public void setIconMode(boolean flg) {
        iconMode = flg;
    }

    public boolean isIconMode() {
        return iconMode;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v;
        ShortcutViewHolder holder;
        if (convertView == null) {
            // With a null parent, the layout_ attributes on the root of item_shortcut_setup are
            // not applied.
            v = inflater.inflate(R.layout.item_shortcut_setup, null);
            holder = new ShortcutViewHolder();
            holder.iconView = (ImageView) v.findViewById(R.id.iv_icon);
            holder.appIconView = (ImageView) v.findViewById(R.id.iv_app);
            holder.notSetText = (TextView) v.findViewById(R.id.tv_not_set);
            holder.checkView = (ImageView) v.findViewById(R.id.iv_check);
            holder.appNameText = (TextView) v.findViewById(R.id.tv_app_name);
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (ShortcutViewHolder) v.getTag();
        }

        ShortcutResult item = getItem(position);

        // A null item only hides the theme icon, and the other views keep whatever a recycled row
        // showed.
        if (item == null) {
            holder.iconView.setVisibility(View.INVISIBLE);
        } else {

            if (iconMode) {

                // The app icon shows only when both the intent and the app icon are non-null. Otherwise a gray
                // placeholder is shown.
                if (item.getIntent() != null && item.getIcon() != null) {
                    holder.appIconView.setImageBitmap(item.getIcon());
                } else {
                    holder.appIconView.setImageResource(R.drawable.noimage_icongray);
                }
                holder.appIconView.setVisibility(View.VISIBLE);
                holder.iconView.setVisibility(View.GONE);
                // The check toggle is hidden in icon mode.
                holder.checkView.setVisibility(View.GONE);

            } else {

                holder.iconView.setImageBitmap(item.getThemeIcon());
                holder.appIconView.setVisibility(View.GONE);
                holder.iconView.setVisibility(View.VISIBLE);
                // The toggle is hidden for linked items (isEnforced).
                holder.checkView.setVisibility(
                        (item.isEnforced) ? View.GONE : View.VISIBLE
                );
            }
            // The slot listener is bound in both modes. It forwards only when a theme icon exists,
            // and ShortcutLaunchListener also ignores taps in icon mode.
            holder.iconView.setOnClickListener(new ShortcutSlotClickListener(this, item, position));

            // The text and toggle image both follow excluded. ShortcutCheckClickListener updates the same
            // two views with the same mapping.
            holder.notSetText.setVisibility(item.excluded ? View.VISIBLE : View.GONE);
            holder.checkView.setImageResource(
                    item.excluded ? R.drawable.ccpl_shortcutsetup_return
                            : R.drawable.ccpl_shortcutsetup_notset
            );
            // The holder is passed in so the toggle can repaint this row without notifying the
            // adapter.
            holder.checkView.setOnClickListener(new ShortcutCheckClickListener(this, item, holder));
            // A null label shows the pink "not yet" text on black.
            if(item.getLabel() == null){
                holder.appNameText.setText(context.getString(R.string.shortcut_setup_not_yet));
                holder.appNameText.setTextColor(pinkColor);
                holder.appNameText.setBackgroundColor(Color.BLACK);
            }else{
                holder.appNameText.setText(item.getLabel());
                holder.appNameText.setTextColor(whiteColor);
                // The transparent background resets a recycled row that last showed the black "not
                // yet" style.
                holder.appNameText.setBackgroundColor(transparentColor);
            }
        }

        return v;
    }
}
