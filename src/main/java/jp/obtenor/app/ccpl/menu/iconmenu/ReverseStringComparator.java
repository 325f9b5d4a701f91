package jp.obtenor.app.ccpl.menu.iconmenu;

import java.util.Comparator;

/**
 * Orders strings in descending order, so "b" comes before "a". Both arguments must be Strings or
 * the cast throws.
 */
class ReverseStringComparator
        implements Comparator {

    final IconDesignFragment owner;

    ReverseStringComparator(IconDesignFragment f) {
        owner = f;
    }

    public int compare(Object obj, Object obj1) {
        return compareStrings((String) obj, (String) obj1);
    }

    public int compareStrings(String str, String str1) {
        return str1.compareTo(str);
    }
}
