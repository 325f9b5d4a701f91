/*
 * Orders strings in reverse natural order by comparing the second argument with the first; for
 * example, "b" sorts before "a".
 */
package jp.obtenor.app.ccpl.menu.iconmenu;

import java.util.Comparator;

class ReverseStringComparator
        implements Comparator {

    final IconDesignFragment owner;

    ReverseStringComparator(IconDesignFragment f) {
        owner = f;
    }

    public int compare(Object first, Object second) {
        return compareStrings((String) first, (String) second);
    }

    public int compareStrings(String first, String second) {
        return second.compareTo(first);
    }
}
