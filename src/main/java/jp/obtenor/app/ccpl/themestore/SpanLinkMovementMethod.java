/*
 * Touch handling for text links. It highlights a LinkSpan while it is pressed and lets
 * LinkMovementMethod act on release only if the finger stayed on that span. The pressed span is
 * kept in activeSpan between events, and every event is reported as consumed.
 */
package jp.obtenor.app.ccpl.themestore;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

public class SpanLinkMovementMethod extends LinkMovementMethod {
    private LinkSpan activeSpan;

    @Override
    public boolean onTouchEvent(TextView view, Spannable spannable, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            activeSpan = findTouchedSpan(view, spannable, event);
            if (activeSpan != null) {
                activeSpan.setHighlighted(true);
                Selection.setSelection(spannable, spannable.getSpanStart(activeSpan), spannable.getSpanEnd(activeSpan));
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            LinkSpan span = findTouchedSpan(view, spannable, event);
            // Moving off the pressed span, or onto another one, clears the highlight and the
            // selection, so the gesture can no longer trigger a click.
            if (activeSpan != null && span != activeSpan) {
                activeSpan.setHighlighted(false);
                activeSpan = null;
                Selection.removeSelection(spannable);
            }
        } else {
            // Up, cancel and any other action land here. super runs only while a span is still
            // active, so the link fires only for a press that stayed on its span.
            if (activeSpan != null) {
                activeSpan.setHighlighted(false);
                super.onTouchEvent(view, spannable, event);
            }
            activeSpan = null;
            Selection.removeSelection(spannable);
        }
        return true;
    }


    private LinkSpan findTouchedSpan(TextView textview, Spannable spannable, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        // Converts view coordinates to layout coordinates. For example, a touch at x=120 with 16
        // px of left padding and 30 px of horizontal scroll gives 120 - 16 + 30 = 134.
        x = x - textview.getTotalPaddingLeft();
        y = y - textview.getTotalPaddingTop();
        x = x + textview.getScrollX();
        y = y + textview.getScrollY();
        Layout layout = textview.getLayout();
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);
        LinkSpan spans[] = (LinkSpan[]) spannable.getSpans(off, off, jp.obtenor.app.ccpl.themestore.LinkSpan.class);
        // When spans overlap, the first one returned is used; with no span at the offset, the
        // result is null.
        return spans.length <= 0 ? null : spans[0];
    }
}
