/*
 * Holds one page of ad campaigns parsed by Gson, with the paging counts nextpage and total beside
 * the list.
 */
package jp.obtenor.app.ccpl.themestore.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AdList {
    
    public class Ad {
        public String title;
        public String click;
        public int trendy;
        public String thumbnail;
        /**
         * IconAdsProvider keeps an ad for its shuffled list only when this equals "all".
         */
        public String display_limitation;
        @SerializedName("application_id")
        public String applicationId;
    }
    
    public ArrayList<Ad> campaigns;
    public int nextpage;
    public int total;

}
