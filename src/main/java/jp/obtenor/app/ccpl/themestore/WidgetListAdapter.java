/*
 * ArrayAdapter that renders widgets as cells with an image, an optional category title and a
 * premium badge. It reuses cell views through WidgetViewHolder, rebinds the click listener and
 * image on every call, and registers each image URL as a cache key with the application. The badge
 * is chosen from the widget's premium flag, stored product ids, campaign unlock state and the
 * adapter-wide sale rate.
 */
package jp.obtenor.app.ccpl.themestore;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import jp.obtenor.app.widgets.LauncherApplication;
import jp.obtenor.app.widgets.R;
import jp.obtenor.app.widgets.ThemerPrefs;
import jp.obtenor.app.ccpl.store.UnlockManager;
import jp.obtenor.app.ccpl.themestore.model.Widget;
import jp.obtenor.app.ccpl.themestore.search.OnMaterialClickListener;
import jp.obtenor.app.ccpl.themestore.view.ClickableImageView;

public class WidgetListAdapter extends ArrayAdapter<Widget> {

    /**
     * Field initializers run after super(), so getContext() already returns the context passed in.
     */
    LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Package-visible so WidgetItemClickListener can reach it; it may be null.
     */
    OnMaterialClickListener materialListener;
    private Context context;
    private boolean showTitle;
    /**
     * One sale rate for the whole list; any value above zero turns unowned, non-campaign premium
     * badges into sale ribbons.
     */
    private int saleRate;

    public WidgetListAdapter(Context context, List<Widget> widgets, OnMaterialClickListener materialListener, boolean showTitle, int saleRate) {
        super(context, 0, widgets);
        this.materialListener = materialListener;
        this.showTitle = showTitle;
        this.context = context;
        this.saleRate = saleRate;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        WidgetViewHolder holder;
        // The first inflation stores a holder in the tag; recycled views read it back instead of
        // calling findViewById again.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_widget, null);
            holder = new WidgetViewHolder(this);
            holder.image = (ClickableImageView) convertView.findViewById(R.id.image_view);
            holder.title = (TextView) convertView.findViewById(R.id.title_view);
            holder.premiumBadge = (ImageView) convertView.findViewById(R.id.premium_image);
            convertView.setTag(holder);
        } else {
            holder = (WidgetViewHolder) convertView.getTag();
        }

        Widget widget = getItem(position);
        // Rebound on each call because a recycled cell may now show a different widget.
        holder.image.setOnClickListener(new WidgetItemClickListener(this, widget, holder));
        holder.image.loadImage(imageLoader, widget.image);
        LauncherApplication.getInstance().addImageCacheKey(widget.image);
        // The title and its gray category icon come from the category key; when hidden, the view
        // is removed from layout.
        if (showTitle) {
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setText(WidgetCategory.getNameByKey(context.getResources(), widget.category));
            holder.title.setCompoundDrawablesWithIntrinsicBounds(Widget.getGrayResId(widget.category), 0, 0, 0);
        } else {
            holder.title.setVisibility(View.GONE);
        }
        // Example: a premium widget whose product id is not stored and whose campaign is not
        // unlockable gets the sale ribbon at saleRate 10 and the premium ribbon at 0.
        if (widget.premium == 1) {
            holder.premiumBadge.setVisibility(View.VISIBLE);
            // A stored product id means it was bought, which wins over campaign and sale.
            if (!ThemerPrefs.getProductIds().contains(widget.productId)) {
                if (UnlockManager.isUnlockable(widget.campaign)) {
                    // Campaign widgets show purchased once their theme is unlocked, and special
                    // before that.
                    holder.premiumBadge.setImageResource(UnlockManager.isThemeUnlocked(widget.themeId) ?
                            R.drawable.ribbon_purchased : R.drawable.ribbon_special);
                } else {
                    if (saleRate > 0) {
                        holder.premiumBadge.setImageResource(R.drawable.ribbon_sale);
                    } else {
                        holder.premiumBadge.setImageResource(R.drawable.ribbon_premium);
                    }
                }
            } else {
                holder.premiumBadge.setImageResource(R.drawable.ribbon_purchased);
            }
        } else {
            // Non-premium widgets hide the badge whatever their new label, which clears any badge
            // left on a recycled view.
            if (widget.newLabel == 1) {
                holder.premiumBadge.setVisibility(View.GONE);
            } else {
                holder.premiumBadge.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

}
