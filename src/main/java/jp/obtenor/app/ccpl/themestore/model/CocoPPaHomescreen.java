/*
 * Home screen with its wallpaper id, both images and its placed icons.
 */
package jp.obtenor.app.ccpl.themestore.model;

import java.util.List;

public class CocoPPaHomescreen {
    public long hsId;
    public long wpId;
    public String homeScreenImage;
    public String wallpaperImage;
    public List<CocoPPaIcon> icons;
}
