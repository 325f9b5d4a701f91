/*
 * Creator id and name, read by Gson from creator_id and creator_name.
 */
package jp.obtenor.app.ccpl.themestore.model;

import com.google.gson.annotations.SerializedName;

public class Creator {

    @SerializedName("creator_id")
    public long creatorId;
    @SerializedName("creator_name")
    public String creatorName;
}
