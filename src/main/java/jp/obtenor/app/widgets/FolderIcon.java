/*
 * Builds the home-page view of a folder as a vertical layout: a square ImageView holds a bitmap of
 * up to four of the folder's app icons in a two-by-two grid over a folder background from
 * FolderPreferences, and below it sits a one-line title styled from HomescreenPreferences. The
 * preview bitmap is drawn once, in the constructor, so this view does not redraw it when the
 * folder's contents change afterwards.
 */
package jp.obtenor.app.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.obtenor.app.ccpl.preferences.FolderPreferences;
import jp.obtenor.app.ccpl.preferences.HomescreenPreferences;

/**
 * A folder on a home page: the folder background with small pictures of its first four apps, and
 * its name. Its tag is the FolderInfo.
 */
public class FolderIcon extends LinearLayout {
    private static final int PREVIEW_COUNT = 4;

    public FolderIcon(Context context, FolderInfo folder, IconCache iconCache) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // Launcher.onClick and Launcher.openFolder read the FolderInfo back from this tag.
        setTag(folder);
        // This one pixel size fixes both the preview view's layout size and the size of the bitmap
        // drawn into it.
        int size = HomescreenPreferences.getIconSizePixels(context);
        ImageView preview = new ImageView(context);
        preview.setBackgroundResource(FolderPreferences.getFolderBackgroundResources(context)[1]);
        preview.setImageBitmap(createPreview(folder, iconCache, size));
        addView(preview, new LayoutParams(size, size));
        TextView title = new TextView(context);
        title.setText(folder.title);
        title.setSingleLine(true);
        title.setGravity(Gravity.CENTER_HORIZONTAL);
        title.setTextColor(HomescreenPreferences.getIconTextColor(context));
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.workspace_icon_text_size));
        title.setShadowLayer(2, 1, 2, 0xBB000000);
        // GONE rather than INVISIBLE, so a hidden title takes no space and the icon alone sets the
        // view's height.
        title.setVisibility(HomescreenPreferences.isIconTextVisible(context) ? VISIBLE : GONE);
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * The first four app icons of the folder, two by two.
     */
    private static Bitmap createPreview(FolderInfo folder, IconCache iconCache, int size) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        // Worked example for size 120: cell 60 and padding 12, so icon 0 is drawn into
        // (6,6)-(54,54) and icon 3 into (66,66)-(114,114), each 48 pixels square.
        int cell = size / 2;
        int padding = size / 10;
        // Items past the fourth are not drawn; an empty folder gives a fully transparent bitmap,
        // so only the background shows.
        int count = Math.min(PREVIEW_COUNT, folder.contents.size());
        for (int i = 0; i < count; i++) {
            Bitmap icon = folder.contents.get(i).getIcon(iconCache);
            // An item without an icon leaves its cell empty instead of moving the later icons
            // forward.
            if (icon != null) {
                int left = (i % 2) * cell + padding / 2;
                int top = (i / 2) * cell + padding / 2;
                canvas.drawBitmap(icon, null, new Rect(left, top, left + cell - padding, top + cell - padding), paint);
            }
        }
        return bitmap;
    }
}
