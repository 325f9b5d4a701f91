/*
 * Sorts icons in reading order; for example, (x2, y0) comes before (x0, y1), and two icons at the
 * same position compare as 0.
 */
package jp.obtenor.app.ccpl.themestore;

import java.util.Comparator;

import jp.obtenor.app.ccpl.themestore.model.CocoPPaIcon;

/**
 * Orders home-screen icons row by row: by y, then by x.
 */
class IconPositionComparator implements Comparator<CocoPPaIcon> {

    @Override
    public int compare(CocoPPaIcon a, CocoPPaIcon b) {
        if (a.y != b.y) {
            return a.y < b.y ? -1 : 1;
        }
        return a.x < b.x ? -1 : (a.x == b.x ? 0 : 1);
    }
}
