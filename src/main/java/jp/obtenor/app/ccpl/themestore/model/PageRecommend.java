/*
 * Serializable recommendation entry with an id, an image and a name, held inside CocoPPaHsDetail.
 */
package jp.obtenor.app.ccpl.themestore.model;

import java.io.Serializable;

public class PageRecommend implements Serializable {
    private static final long serialVersionUID = 1L;
    public long id;
    public String image;
    public String name;
}
