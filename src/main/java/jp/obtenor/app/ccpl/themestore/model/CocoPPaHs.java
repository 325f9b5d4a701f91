/*
 * Home screen whose icons each carry a package name, an x, y position and an image.
 */
package jp.obtenor.app.ccpl.themestore.model;

public class CocoPPaHs {
    public long hsId;
    public String homeScreenImage;
    public String wallpaperImage;
    public Icon[] icons;

    public static class Icon {
        public String packageName;
        public int x;
        public int y;
        public String iconImage;
    }
}
