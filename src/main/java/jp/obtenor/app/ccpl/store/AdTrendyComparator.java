/*
 * Orders AdList.Ad by its trendy value, highest first.
 */
package jp.obtenor.app.ccpl.store;

import java.util.Comparator;

import jp.obtenor.app.ccpl.themestore.model.AdList;

final class AdTrendyComparator implements Comparator<AdList.Ad> {



    @Override
    public int compare(AdList.Ad lhs, AdList.Ad rhs) {
       return compareTrendy(lhs, rhs);
    }

    public int compareTrendy(AdList.Ad lhs, AdList.Ad rhs) {
        int trendyLeft,trendyRight;
        trendyLeft = lhs.trendy;
        trendyRight = rhs.trendy;

        // For example, trendy 7 against 3 returns -1, so 7 sorts first. Comparing with > and ==
        // avoids the overflow that subtracting far-apart ints could cause.
        if (trendyLeft > trendyRight) {
            return -1;
        } else if (trendyLeft == trendyRight) {
            return 0;
        } else {
            return 1;
        }
    }
}
