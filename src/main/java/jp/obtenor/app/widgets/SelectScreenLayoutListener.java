/*
 * Once the layout has a height, fills it with one preview per bitmap from the application. Each
 * preview is scaled to that height and gets a click listener holding its position. If a wallpaper
 * path exists for that index, the preview also gets a wallpaper image of the same size, and the
 * preview size is stored on the activity.
 */
package jp.obtenor.app.widgets;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import jp.obtenor.app.ccpl.themestore.view.ClickableImageView;

class SelectScreenLayoutListener
    implements android.view.ViewTreeObserver.OnGlobalLayoutListener
{

    final LayoutInflater inflater;

    final LinearLayout layout;

    final SelectScreenActivity activity;

    SelectScreenLayoutListener(SelectScreenActivity activity, LinearLayout layout, LayoutInflater inflater)
    {
        this.activity = activity;
        this.layout = layout;
        this.inflater = inflater;
    }

    public void onGlobalLayout()
    {
        // Layout listeners fire on every layout pass, so building only while the layout is empty
        // stops previews from being added twice. An empty bitmap list leaves the layout empty, so
        // the check repeats on the next pass.
        if(layout.getChildCount() <= 0)
        {
            final ArrayList bitmaps = ((LauncherApplication)activity.getApplication()).getBitmaps();
            for(int i = 0; i < bitmaps.size(); i++)
            {
                final Bitmap img = (Bitmap)bitmaps.get(i);
                View view = inflater.inflate(R.layout.item_wp_preview, null);
                ClickableImageView imageView = (ClickableImageView)view.findViewById(R.id.image);
                int layoutParamsHeight = layout.getHeight();
                // Keeps the bitmap's aspect ratio at the layout height; a 1080x1920 bitmap in a
                // 400 px tall layout gets width 400*1080/1920 = 225.
                int width = (int)((float)layoutParamsHeight * (float)img.getWidth() / (float)img.getHeight());
                RelativeLayout.LayoutParams relaParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                relaParams.height = layoutParamsHeight - 1;
                relaParams.width = width;
                if(i == 0)
                    view.findViewById(R.id.red_border).setBackgroundColor(activity.getResources().getColor(R.color.ccpl_pink));
                // Overwritten on every pass through the loop, so the activity ends up with the
                // size of the last preview.
                activity.targetWidth = width;
                activity.targetHeight = layoutParamsHeight;
                imageView.setLayoutParams(relaParams);
                imageView.setImageBitmap(img);
                imageView.setOnClickListener(new SelectScreenItemClickListener(this, i));
                ImageView wallView = (ImageView) view.findViewById(R.id.wall);
                // The same params object sizes both views, so the wallpaper view matches the
                // preview's size.
                wallView.setLayoutParams(relaParams);
                String wallpaper = null;
                if(activity.wallpapersByIndex != null)
                    wallpaper = (String) activity.wallpapersByIndex.get(i);
                // A failure loading one wallpaper is printed and the preview is still added,
                // leaving that wallpaper blank.
                try
                {
                    if(wallpaper != null && !wallpaper.isEmpty())
                    {
                        Bitmap wallBitmap = activity.loadScaledBitmap(wallpaper);
                        wallView.setImageBitmap(wallBitmap);
                    }
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
                layout.addView(view);
            }

        }
    }
}
