/*
 * Lets a holder ask for its pages to be rebuilt and for their count.
 */
package jp.obtenor.app.widgets;

interface PageCallback {
    public void refreshPages();

    int getPageCount();
}
