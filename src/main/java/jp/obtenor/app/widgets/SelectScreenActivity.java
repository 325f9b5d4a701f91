/*
 * Lets the user pick among screen previews. Saved wallpaper file names are read from shared
 * preferences into a map keyed by a digit taken from each name. onCreate adds the cancel and OK
 * listeners, then hands the preview container and inflater to a global-layout listener.
 * loadScaledBitmap reads targetWidth and targetHeight, so both must hold positive sizes before it
 * is called.
 */
package jp.obtenor.app.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.Set;

public class SelectScreenActivity extends Activity {

    int currentIndex = 0;

    HashMap<Integer, String> wallpapersByIndex = new HashMap<Integer, String>();

    int targetWidth;

    int targetHeight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_select_screen);
        SharedPreferences sp = getSharedPreferences(
                ThemerPrefs.getPrefsFileName(), Context.MODE_MULTI_PROCESS
                        | Context.MODE_PRIVATE);
        // With a null default, a missing key skips the loop and leaves the map empty.
        Set<String> newpaperSet = sp.getStringSet("wallpaper", null);
        if (newpaperSet != null) {
            for (String fname : newpaperSet) {
                try {
                    // The key is the fifth character from the end: "home_3.png" gives '3', then 3.
                    // A non-digit there throws, and that name is skipped. Names with the same
                    // digit overwrite each other in the set's iteration order.
                    int ind = Integer.valueOf(""
                            + fname.charAt(fname.length() - 5));
                    wallpapersByIndex.put(ind, fname);
                } catch (Exception e) {
                    continue;
                }
            }
        }
        findViewById(R.id.btn_cancel).setOnClickListener(
                new SelectScreenCancelListener(this));
        findViewById(R.id.btn_ok).setOnClickListener(new OkClickListener(this));
        final LayoutInflater inflater = LayoutInflater.from(this);
        final LinearLayout layout = (LinearLayout) findViewById(R.id.previews);

        // The preview work goes to SelectScreenLayoutListener, which runs on global layout passes
        // of the container.
        ViewTreeObserver vto = layout.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new SelectScreenLayoutListener(this,
                layout, inflater));
    }

    /**
     * 画像を読み込み、適切なサイズに縮小したものを返す
     *
     * @param fname filepath
     *
     * @return Bitmap
     */
    final Bitmap loadScaledBitmap(String fname) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // This first decode only fills outWidth and outHeight and loads no pixels.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(fname, opts);

        int bwidth = opts.outWidth;
        int bheight = opts.outHeight;
        int shrink = 1;

        // Halves while both halves still reach the target, which gives the largest power-of-two
        // sample size. For 2000x1200 and a 400x300 target: 1000x600 (2), 500x300 (4), then 250 <
        // 400 stops, so shrink is 4.
        while (((bwidth / 2) >= targetWidth) && ((bheight / 2) >= targetHeight)) {
            bwidth /= 2;
            bheight /= 2;
            shrink *= 2;
        }

        opts = new BitmapFactory.Options();
        opts.inSampleSize = shrink;
        opts.inPurgeable = true;
        Bitmap bitmap = BitmapFactory.decodeFile(fname, opts);

        // The final scale forces the exact target size with filtering. The 500x300 decode from the
        // example becomes 400x300, so the aspect ratio is not kept.
        return Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight,
                true);
    }
}
