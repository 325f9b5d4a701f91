/*
 * Wrapper that Gson fills with a list of Banner entries.
 */
package jp.obtenor.app.ccpl.themestore.model;

import java.util.List;

public class BannerList {
    public List<Banner> banners;
}
