/*
 * Builds a SpannableString in which every match of each keyword pattern becomes a LinkSpan. Each
 * span carries that keyword's SparseArray key as its link id, and all spans share one listener.
 */
package jp.obtenor.app.ccpl.themestore;

import android.text.Spannable;
import android.text.SpannableString;
import android.util.SparseArray;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpannableLinkFactory {

    public static SpannableString linkify(String text, SparseArray<String> keywords,
                                          LinkClickListener listener) {
        SpannableString spannable = new SpannableString(text);
        // Highlight all keywords.
        int keywordsCount = keywords.size();
        for (int i = 0; i < keywordsCount; i++) {
            int linkId = keywords.keyAt(i);
            // Keywords are compiled as regular expressions, so characters such as . or ( act as
            // pattern syntax rather than literal text.
            Pattern pattern = Pattern.compile(keywords.get(linkId));
            Matcher matcher = pattern.matcher(text);
            while (matcher.find()) {
                LinkSpan clickableSpan = new LinkSpan(linkId, listener);
                // Exclusive bounds keep text inserted at either edge outside the link. Overlapping
                // matches from different keywords each get their own span.
                spannable.setSpan(clickableSpan, matcher.start(), matcher.end(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }
}
