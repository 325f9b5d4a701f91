/*
 * Gson model of a terminal record: its id, a status string, a list of applications with their
 * tracking strings, and one pickup theme with its images and title.
 */
package jp.obtenor.app.ccpl.themestore.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Terminal {

    public class Applications {

        @SerializedName("application_id")
        public String applicationId;
        @SerializedName("android_tracking")
        public String androidTracking;
    }
    
    /**
     * Uses the same theme_ JSON keys as IconDetail for id, images and title.
     */
    public class PickupTheme {

		@SerializedName("theme_id")
    	public long themeId;

		@SerializedName("theme_image")
    	public String themeImage;

		@SerializedName("second_theme_image")
    	public String secondThemeImage;

		@SerializedName("theme_title")
    	public String themeTitle;

    }
    
    @SerializedName("terminal_id")
    public String terminalId;
    public String status;
    public ArrayList<Applications> applications;
    @SerializedName("pickup_theme")
    public PickupTheme pickupTheme;
}
