/*
 * An ArrayAdapter of Material items whose rows show a clickable image loaded through Universal
 * Image Loader, a new ribbon and a check mark for selected items. Rows are recycled through
 * AddWidgetViewHolder kept in the view tag. Each bind attaches a WidgetClickListener that passes
 * the row's Material to the OnMaterialClickListener given at construction.
 */
package jp.obtenor.app.ccpl.menu.addmenu;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import jp.obtenor.app.widgets.LauncherApplication;
import jp.obtenor.app.widgets.R;
import jp.obtenor.app.ccpl.themestore.model.Material;
import jp.obtenor.app.ccpl.themestore.view.ClickableImageView;

public class AddWidgetAdapter extends ArrayAdapter<Material> {

    OnMaterialClickListener listener;

    private int itemLayoutRes;

    private DisplayImageOptions displayOptions;

    private LayoutInflater inflater;
    private ImageLoader imageLoader;

    @SuppressWarnings("unused")
    private Context context;

    @SuppressWarnings("unused")
    private int imageWidth = 0;
    @SuppressWarnings("unused")
    private int imageHeight = 0;
    @SuppressWarnings("unused")
    private String emptyText = "";

    private boolean showBadge = true;
    private boolean showPremium = true;
    private boolean showNewRibbon = true;
    @SuppressWarnings("unused")
    private boolean hideCheck = false;
    private boolean showCheck = false;

    /**
     * Holds the same list object that was passed to the superclass; getCount reads it and returns
     * 0 when it is null.
     */
    private List<Material> materials = new ArrayList<Material>();



    public AddWidgetAdapter(Context context, List<Material> objects, OnMaterialClickListener listener) {
        super(context, 0, objects);

        this.materials = objects;
        init(context, R.layout.item_add_widget, listener);
    }

    /**
     * Images are cached in memory and on disk, decoded at an integer sample size as RGB_565, with
     * noimage_widget shown while loading.
     */
    private void init(Context context, int layoutId, OnMaterialClickListener onClickListener) {
        this.context = context;
        this.inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        displayOptions =
            new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                    .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .showImageOnLoading(R.drawable.noimage_widget).build();

        imageLoader = ImageLoader.getInstance();

        listener = onClickListener;
        itemLayoutRes = layoutId;
    }


    /**
     * Views are looked up once per inflated row and reused through the tag. Every bind then resets
     * the listener, ribbon and check, since a recycled row may still carry another item's state.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AddWidgetViewHolder widgetViewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(itemLayoutRes, null);

            widgetViewHolder = new AddWidgetViewHolder(this);
            widgetViewHolder.premiumImage = (ImageView) convertView.findViewById(R.id.premium_image);
            widgetViewHolder.widgetLayout = (LinearLayout) convertView.findViewById(R.id.widget_layout);
            widgetViewHolder.widgetImage = (ClickableImageView) convertView.findViewById(R.id.image_widget);
            widgetViewHolder.checkImage = (ImageView) convertView.findViewById(R.id.check);


            convertView.setTag(widgetViewHolder);
        } else {
            widgetViewHolder = (AddWidgetViewHolder) convertView.getTag();
        }

        final Material widget = getItem(position);

        // A new listener on every bind captures this position's Material, so a recycled row never
        // reports its previous item.
        View.OnClickListener widgetClickListener = new WidgetClickListener(this, widget);
        widgetViewHolder.premiumImage.setOnTouchListener(null);
        widgetViewHolder.widgetLayout.setVisibility(View.VISIBLE);
        widgetViewHolder.widgetImage.setOnClickListener(widgetClickListener);
        widgetViewHolder.widgetImage.loadImage(imageLoader, widget.getImage(), displayOptions);

        // The ribbon shows only when newLabel is 1 and showNewRibbon is set; showPremium false
        // hides it regardless.
        widgetViewHolder.premiumImage.setVisibility(View.VISIBLE);
        if (widget.newLabel == 1 && showNewRibbon) {
            widgetViewHolder.premiumImage.setImageResource(R.drawable.ribbon_new);
        } else {
            widgetViewHolder.premiumImage.setVisibility(View.GONE);
        }

        if (!showPremium) {
            widgetViewHolder.premiumImage.setVisibility(View.GONE);
        }

        if (widget.selected) {
        }

        widgetViewHolder.checkImage.setVisibility(widget.selected ? View.VISIBLE : View.GONE);

        // Passes the image key to LauncherApplication.addImageCacheKey on every bind.
        LauncherApplication.getInstance().addImageCacheKey(widget.getImage());

        return convertView;
    }

    @Override
    public int getCount() {
        return materials == null ? 0 : materials.size();
    }



}
