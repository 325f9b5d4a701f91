/*
 * Turns a list of image URI strings into icon cells. getView keeps each row's child views in a
 * ViewHolder stored in the row's tag, and resets every cell to show only its IconView. It then
 * loads the string through Universal Image Loader with display options shared by all cells. Each
 * cell gets its own ItemClickListener, which passes the cell's string to the OnItemClickedListener
 * given to the constructor.
 */
package jp.obtenor.app.ccpl.menu.iconmenu;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import jp.obtenor.app.widgets.R;
import jp.obtenor.app.ccpl.themestore.view.ClickableImageView;
import jp.obtenor.app.ccpl.themestore.view.IconView;

public class IconAdapter extends ArrayAdapter<String> {
    private DisplayImageOptions displayOptions;
    private Context context;
    private int spacing = 0;
    private LayoutInflater inflater;
    /**
     * While this is 0, getView clears the image layout padding and the icon margin instead of
     * applying a cover.
     */
    private int iconCover = 0;
    private String selectedName = "";

    private ImageLoader imageLoader;
    OnItemClickedListener listener;

    public IconAdapter(Context context, List<String> objects, OnItemClickedListener listener) {
        super(context, 0, objects);
        inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Decoded images are cached in memory and on disk and scaled to the exact view size. They
        // are decoded as ARGB_4444, which uses half the bytes per pixel of ARGB_8888, and a gray
        // placeholder shows while they load.
        displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.ARGB_4444).showImageOnLoading(R.drawable.noimage_icongray)
                .build();
        this.context = context;
        imageLoader = ImageLoader.getInstance();
        this.listener = listener;
        itemLayoutRes = R.layout.item_simple_image;
    }

    private int itemLayoutRes;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated and its children are looked up only when no recycled view is offered.
        // A recycled row gives back its holder from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(itemLayoutRes, null);
            holder = new ViewHolder(this);
            holder.iconView = (IconView)convertView.findViewById(R.id.icon_view);
            holder.imageView = (ClickableImageView)convertView.findViewById(R.id.image_view);
            holder.imageLayout = (LinearLayout)convertView.findViewById(R.id.image_layout);
            holder.bgLayout = (LinearLayout)convertView.findViewById(R.id.layout_bg);
            holder.premiumImage = (ClickableImageView)convertView.findViewById(R.id.premium_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        final String material = getItem(position);
        // Visibility and background are reset on every bind, because a recycled row may still show
        // the state of another position.
        holder.premiumImage.setVisibility(View.GONE);

        holder.imageLayout.setVisibility(View.GONE);
        holder.iconView.setVisibility(View.VISIBLE);
        holder.iconView.setBg(R.drawable.iconbg);

        if (iconCover != 0) {
            holder.iconView.setIconCover(iconCover);
        } else {
            holder.imageLayout.setPadding(0, 0, 0, 0);
            holder.iconView.setMargin(0);
        }
        // A new listener is made on each bind so a recycled view reports the string at its current
        // position, not an earlier one.
        ItemClickListener l = new ItemClickListener(this, material);
        
        holder.iconView.bindClickListener(l);
        holder.iconView.loadImage(imageLoader, material, displayOptions);

        return convertView;
    }
    
}
