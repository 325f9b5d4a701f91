/*
 * Implemented by screens that build text with SpannableLinkFactory. One listener serves every
 * link, and links are told apart by id.
 */
package jp.obtenor.app.ccpl.themestore;

public interface LinkClickListener {

    /**
     * Called when a link in text was clicked.
     *
     * @param linkId id of clicked link, which was specified while creating this link.
     */
    void onLinkClick(int linkId);
}
