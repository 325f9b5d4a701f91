/*
 * List of tags, each with an id, a name and a trend value.
 */
package jp.obtenor.app.ccpl.themestore.model;

import java.util.List;

public class CocoPPaTagList {
    public class Tag {
        public long id;
        public String name;
        public int trend;
    }

    public List<Tag> list;
}
