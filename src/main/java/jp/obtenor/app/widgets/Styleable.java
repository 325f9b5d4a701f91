/*
 * Gives the custom views named access to R.styleable arrays. The index notes are the indices their
 * obtainStyledAttributes lookups read.
 */
package jp.obtenor.app.widgets;

/**
 * Attribute arrays that the custom views pass to obtainStyledAttributes and read by index
 * (declared in res/values/attrs.xml, with ids fixed in that order by public.xml).
 */
public final class Styleable {
    /** 0 hint, 1 input type, 2 IME options, 3 max length, 4 icon, 5 layout variant. */
    public static final int[] CocoPPaEditText = R.styleable.CocoPPaEditText;
    /** 0 cover drawable. */
    public static final int[] IconView = R.styleable.IconView;

    /**
     * No instances are made. Only the static arrays are used.
     */
    private Styleable() {
    }
}
