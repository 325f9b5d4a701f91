/*
 * Backs a list of icon ads that lives on the owning fragment. Count and items are read live from
 * fragment.iconAds, and each row shows an ad's title and a thumbnail loaded through the fragment's
 * image loader. Taps on the icon and on the install view are routed through listener objects built
 * for that ad. showAdDialog records an analytics event and opens a sponsor page dialog for the
 * ad's click value. The fragment's inflater, imageLoader and displayOptions are read while binding
 * rows.
 */
package jp.obtenor.app.ccpl.themestore;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import jp.obtenor.app.widgets.LauncherApplication;
import jp.obtenor.app.widgets.R;
import jp.obtenor.app.ccpl.tracking.AnalyticsTracker;
import jp.obtenor.app.ccpl.themestore.model.AdList;

class AdListAdapter extends BaseAdapter {


    final AppPageFragment fragment;

    AdListAdapter(AppPageFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        // A null ad list reports zero rows instead of failing.
        return (fragment.iconAds == null) ? 0 : fragment.iconAds.size();
    }

    @Override
    public Object getItem(int position) {
        return (fragment.iconAds == null) ? null : fragment.iconAds.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids change whenever the list shifts.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v;
        ThemeListViewHolder holder;
        // A new row caches its three child views in a holder kept in the view's tag, and recycled
        // rows reuse that holder.
        if (convertView == null) {

            v = fragment.inflater.inflate(R.layout.app_page_item, parent, false);
            holder = new ThemeListViewHolder(this);
            holder.title = (TextView) v.findViewById(R.id.adTitle);
            holder.image = (ImageView) v.findViewById(R.id.adIcon);
            // The holder's subtitle slot is bound to the installButton view, which gets the second
            // click listener below.
            holder.subtitle = (TextView) v.findViewById(R.id.installButton);
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (ThemeListViewHolder) v.getTag();
        }



        // The position is checked again because the list may have changed since getCount. A failed
        // check returns the row unbound, so a recycled view keeps its previous content.
        if (fragment.iconAds != null && position >= 0 && position < fragment.iconAds.size()) {
            AdList.Ad item = (AdList.Ad) fragment.iconAds.get(position);
            if (item != null) {
                holder.title.setText(item.title);
                try {
                    fragment.imageLoader.displayImage(item.thumbnail, holder.image, fragment.displayOptions);
                    // The thumbnail URL is registered as an image cache key only after display was
                    // requested without throwing.
                    LauncherApplication.getInstance().addImageCacheKey(item.thumbnail);
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (OutOfMemoryError e) {
                    System.gc();
                }

                // New listeners are set on each bind so that a recycled row never opens the ad it
                // showed before.
                holder.image.setOnClickListener(new AdClickListener(this, item));
                holder.subtitle.setOnClickListener(new AdClickListener2(this, item));
            }
        }

        return v;
    }

    final void showAdDialog(AdList.Ad ad) {

        try {
            AnalyticsTracker.trackEvent(
                    fragment.getActivity(),
                    "Icon ads",
                    "Drawer - tap");
            // The dialog receives the fragment, its activity and the ad's click value, and any
            // exception while building or showing it is only printed.
            SponsorPageDialog d = new SponsorPageDialog(fragment, fragment.getActivity(), ad.click);
            d.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
