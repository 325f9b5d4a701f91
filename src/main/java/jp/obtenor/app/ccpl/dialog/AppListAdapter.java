/*
 * Binds app entries to the rows of an icon list, in one of two ways. An entry with no ad field
 * shows its title, its icon and a check mark when the owner's adList holds the same component. An
 * entry with an ad field shows the ad title, the sponsor view and a thumbnail loaded through the
 * owner's imageLoader. Rows are recycled, and an AppViewHolder kept as the view tag avoids
 * repeated view lookups.
 */
package jp.obtenor.app.ccpl.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import jp.obtenor.app.widgets.AppEntry;
import jp.obtenor.app.widgets.R;
import jp.obtenor.app.ccpl.widget.AutoScaleView;

class AppListAdapter extends ArrayAdapter<AppEntry> {
    final IconPagerAdapter owner;
    private Context context;
    private LayoutInflater inflater;

    public AppListAdapter(IconPagerAdapter iconPagerAdapter, Context context, ArrayList<AppEntry> arrayList) {
        super(context, 0, arrayList);
        this.owner = iconPagerAdapter;
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A holder is created on every call but is replaced by the tagged one when a view is
        // recycled, so only freshly inflated rows keep it.
        AppViewHolder appViewHolder = new AppViewHolder(this);
        if (view == null) {
            view = this.inflater.inflate(R.layout.item_app_check, null);
            appViewHolder.icon = (ImageView) view.findViewById(R.id.iv_app_icon);
            appViewHolder.title = (TextView) view.findViewById(R.id.tv_app_name);
            appViewHolder.check = (ImageView) view.findViewById(R.id.iv_check);
            appViewHolder.sponsor = (AutoScaleView) view.findViewById(R.id.sponser_view);
            view.setTag(appViewHolder);
        } else {
            appViewHolder = (AppViewHolder) view.getTag();
        }
        AppEntry item = getItem(i);
        // The check and sponsor views are set to GONE first, because a recycled row may still show
        // them from the item it held before.
        if (item.ad == null) {
            appViewHolder.title.setText(item.getTitle());
            appViewHolder.icon.setImageBitmap(item.getIcon());
            appViewHolder.check.setVisibility(View.GONE);
            appViewHolder.sponsor.setVisibility(View.GONE);
            // show the check mark when this app is already in the selected list
            if (!(item.getComponentName() == null || this.owner.adList == null)) {
                String flattenToShortString = item.getComponentName().flattenToShortString();
                // Entries match on their flattened short component name, so the same package and
                // class count as one app. The loop stops at the first match.
                for (AppEntry e : this.owner.adList) {
                    if (e.getComponentName().flattenToShortString().equals(flattenToShortString)) {
                        appViewHolder.check.setVisibility(View.VISIBLE);
                        break;
                    }
                }
            }
        } else if (item.ad != null) {
            appViewHolder.title.setText(item.ad.title);
            appViewHolder.check.setVisibility(View.GONE);
            appViewHolder.sponsor.setVisibility(View.VISIBLE);
            // Ad rows never show a check mark, and their icon comes from the thumbnail through the
            // image loader, not from a bitmap.
            this.owner.imageLoader.displayImage(item.ad.thumbnail, appViewHolder.icon);
        }
        return view;
    }
}
