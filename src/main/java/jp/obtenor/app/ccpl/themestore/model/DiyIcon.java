/*
 * Icon record pairing an id with a path string.
 */
package jp.obtenor.app.ccpl.themestore.model;

public class DiyIcon {
    public long id;
    public String path;
}
