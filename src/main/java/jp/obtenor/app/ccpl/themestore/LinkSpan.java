/*
 * Clickable text span that forwards clicks to a LinkClickListener along with its own link id. It
 * draws itself without underline, in store blue, or in store dark blue when highlighted.
 * SpannableLinkFactory creates one span per keyword match.
 */
package jp.obtenor.app.ccpl.themestore;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import jp.obtenor.app.widgets.LauncherApplication;
import jp.obtenor.app.widgets.R;

public class LinkSpan extends ClickableSpan {

    private int linkId;
    private LinkClickListener listener;
    /**
     * Read on each draw, so a change shows only once the text is redrawn.
     */
    private boolean highlighted;

    public LinkSpan(int linkId, LinkClickListener listener) {
        this.linkId = linkId;
        this.listener = listener;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    @Override
    public void onClick(final View widget) {
        // With a null listener the span does nothing on click but is still styled.
        if (listener != null) {
            listener.onLinkClick(linkId);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {// override updateDrawState
        ds.setUnderlineText(false); // set to false to remove underline

        // Colors are resolved through the application instance rather than the widget's context.
        ds.setColor(LauncherApplication.getInstance().getResources().
                getColor(highlighted ? R.color.store_dark_blue : R.color.store_blue));
    }

}
