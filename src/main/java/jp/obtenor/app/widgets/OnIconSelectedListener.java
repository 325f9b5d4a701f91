/*
 * Callback receiving the paged-view icon the user selected.
 */
package jp.obtenor.app.widgets;

public interface OnIconSelectedListener {
    public void onIconSelected(PagedViewIcon pagedicon);
}
