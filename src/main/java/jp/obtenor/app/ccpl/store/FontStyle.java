/*
 * Asset paths of the font files FontManager loads, one per style; FontManager never selects LIGHT.
 */
package jp.obtenor.app.ccpl.store;

enum FontStyle {


    BOLD("fonts/Roboto-BoldCondensed.ttf"),
    NORMAL("fonts/Roboto-Condensed.ttf"),
    LIGHT("fonts/Roboto-Light.ttf");

    private final String assetPath;

    private FontStyle(String assetPath) {
        this.assetPath = assetPath;
    }

    public String getAssetPath() {
        return assetPath;
    }
}
