/*
 * Shows a list of mixed items as rows of an icon plus an optional label, each row inflated from
 * R.layout.item_app. getView reuses a recycled row through the view holder kept in its tag, then
 * branches on the item's runtime type (TagItem, ResolveInfo or AppEntry), each of which supplies
 * its label and icon in its own way. showLabels and grayText are fixed at construction and apply
 * to every row the adapter builds.
 */
package jp.obtenor.app.ccpl.themestore.search;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.obtenor.app.widgets.AppEntry;
import jp.obtenor.app.widgets.R;
import jp.obtenor.app.ccpl.themestore.model.TagItem;

/**
 * The raw ArrayAdapter gets resource id 0; that id is never inflated because getView builds every
 * row itself.
 */
public class AppListAdapter extends ArrayAdapter {
    private Context context;
    private LayoutInflater inflater;

    /**
     * The element type of the list is unknown (List<?>), so handing it to the raw ArrayAdapter is
     * unchecked.
     */
    @SuppressWarnings("unchecked")
    public AppListAdapter(final Context context, List<?> list,
            boolean showLabels, boolean grayText) {
        super(context, 0, list);
        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // These fields are declared below the constructor. The initializer of grayText runs before
        // this body, so the parameter value always wins.
        this.showLabels=showLabels;
        this.grayText=grayText;
    }
    
    private boolean showLabels;
    private boolean grayText = false;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // On the recycle path this fresh holder is thrown away and replaced by the one stored in
        // the row's tag.
        SearchItemViewHolder holder = new SearchItemViewHolder();

        View cv = null;

        if (convertView != null) {
            // This assumes every convertView was inflated by this method, so its tag is a
            // SearchItemViewHolder.
            holder = (SearchItemViewHolder) convertView.getTag();
            cv = convertView;
        } else {
            // With a null parent, the root layout params of item_app are not applied, and the list
            // sizes the row itself.
            cv = inflater.inflate(R.layout.item_app, null);
            holder.icon = (ImageView) cv.findViewById(R.id.iv_app_icon);
            holder.label = (TextView) cv.findViewById(R.id.tv_app_name);
            holder.label.setOnTouchListener(null);

            cv.setTag(holder);
        }

        // The type checks run in order. An item matching none of the three types leaves the row
        // showing whatever it held before.
        if (getItem(position) instanceof TagItem) {
            TagItem item = (TagItem) getItem(position);
            if (showLabels) {
                holder.label.setText(item.name);
                holder.label.setVisibility(View.VISIBLE);
                
                if (grayText) {
                    // grayText is the same for the whole adapter, so either every labelled TagItem
                    // row turns gray or none of them changes color.
                    holder.label.setTextColor(context.getResources().getColor(R.color.cocoppa_text_color_gray));                    
                }
            } else {
                holder.label.setVisibility(View.GONE);
            }
            
            // A non-positive id, such as 0, falls back to the launcher icon.
            if (item.imageResourceId>0) {
                holder.icon.setImageResource(item.imageResourceId);
            } else {
                holder.icon.setImageResource(R.drawable.ic_launcher);
            }
        } else if (getItem(position) instanceof ResolveInfo) {
            ResolveInfo item = (ResolveInfo) getItem(position);
            if (showLabels) {
                // The label comes from the owning application, not the activity, and is resolved
                // through PackageManager on every bind.
                holder.label.setText(item.activityInfo.applicationInfo
                        .loadLabel(context.getPackageManager()).toString());
                holder.label.setVisibility(View.VISIBLE);
            } else {
                holder.label.setVisibility(View.GONE);
            }

            holder.icon.setImageDrawable(item.activityInfo.applicationInfo
                    .loadIcon(context.getPackageManager()));
        } else if (getItem(position) instanceof AppEntry) {
            AppEntry item = (AppEntry) getItem(position);
            if (showLabels) {
                holder.label.setText(item.getLabel());
                holder.label.setVisibility(View.VISIBLE);
            } else {
                holder.label.setVisibility(View.GONE);
            }

            // AppEntry already holds its icon as a Bitmap, so nothing is loaded here.
            holder.icon.setImageBitmap(item.getIcon());
        }

        return cv;
    }

}
