/*
 * Walks a view tree and replaces each TextView's typeface with a condensed asset font that matches
 * its current style. Each asset font is loaded once into a static EnumMap cache. applyFont
 * recurses through ViewGroups, resolveTypeface maps the style, and loadTypeface fills and reads
 * the cache.
 */
package jp.obtenor.app.ccpl.store;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.EnumMap;
import java.util.Map;

public final class FontManager {
    /**
     * Static, so it lasts for the process; entries are never removed, so each asset file is read
     * at most once by sequential callers.
     */
    private static Map<FontStyle, Typeface> typefaceCache = new EnumMap<FontStyle, Typeface>(FontStyle.class);

    private static Typeface loadTypeface(Context context, FontStyle fontStyle) {
        String assetPath = fontStyle.getAssetPath();

        if (!typefaceCache.containsKey(fontStyle)) {
            typefaceCache.put(fontStyle, Typeface.createFromAsset(context.getAssets(), assetPath));
        }

        return typefaceCache.get(fontStyle);
    }


    private static Typeface resolveTypeface(Context context, Typeface currentTypeface) {
        FontStyle newFontStyle = null;

        // A TextView with no typeface set is given NORMAL.
        if (currentTypeface == null) {
            newFontStyle = FontStyle.NORMAL;
        } else {
            switch (currentTypeface.getStyle()) {
                case Typeface.BOLD:
                    newFontStyle = FontStyle.BOLD;
                    break;
                // Italic and bold-italic leave newFontStyle null, so those views keep their
                // current typeface; LIGHT is never chosen here.
                case Typeface.ITALIC:
                    break;
                case Typeface.BOLD_ITALIC:
                    break;
                case Typeface.NORMAL:
                    newFontStyle = FontStyle.NORMAL;
                    break;
            }
        }

        return newFontStyle != null ? loadTypeface(context, newFontStyle) : currentTypeface;
    }


    public static void applyFont(Context context, View rootView) {
        if (rootView instanceof ViewGroup) {
            // Recursion reaches TextViews at any depth. Buttons and EditTexts are TextView
            // subclasses, so they are restyled too.
            for (int i = 0; i < ((ViewGroup) rootView).getChildCount(); i++) {
                applyFont(context, ((ViewGroup) rootView).getChildAt(i));
            }
        } else if (rootView instanceof TextView) {
            Typeface currentTypeface = ((TextView) rootView).getTypeface();
            ((TextView) rootView).setTypeface(resolveTypeface(context, currentTypeface));
        }
    }
}
