/*
 * Icon entry with an id, an x, y position, an image and a package name.
 */
package jp.obtenor.app.ccpl.themestore.model;

public class CocoPPaIcon {
    public long id;
    public int x;
    public int y;
    public String iconImage;
    public String packageName;
}
