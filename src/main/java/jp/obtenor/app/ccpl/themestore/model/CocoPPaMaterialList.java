/*
 * Wrapper that Gson fills with a list of CocoPPaMaterial items.
 */
package jp.obtenor.app.ccpl.themestore.model;

import java.util.List;

public class CocoPPaMaterialList {
    public List<CocoPPaMaterial> list;
}
