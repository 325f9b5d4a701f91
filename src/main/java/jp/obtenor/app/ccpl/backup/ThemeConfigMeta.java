package jp.obtenor.app.ccpl.backup;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The config.json of a theme folder (<theme cache>/<theme>/config.json), read with Gson. Icon
 * files are under assets/icons, wallpapers under assets/wallpapers and widget configs under
 * assets/widgets/<folderAsset>. An exported home screen also gives each icon its place and the
 * number of pages.
 */
public class ThemeConfigMeta {

	public List<AppIcon> icons;
	public List<String> wallpapers;
	public ArrayList<Widget> widgets;
	/** Number of home pages of an exported home screen, 0 for a store theme. */
	public int screens;

	/**
	 * One icon of the theme. componentName is the key of the home items it restyles: a flattened
	 * component ("com.example/.Main") or an action key ("ccpl_action_phone"). packageName may hold
	 * the intent URI of a shortcut and activityName its label. enforcedType "app" or "web" links the
	 * icon to enforcedData (a component or a URL) titled enforcedTitle.
	 */
	public static class AppIcon implements Parcelable {
		public String componentName;
		public String asset;
		public String packageName;
		public String activityName;
		public String enforcedType;
		public String enforcedData;
		public String enforcedTitle;
		/** Place on the home screen (exported home screens only; screen -1 means none). */
		public long id = -1;
		public int itemType = -1;
		public int container = -100;
		public int screen = -1;
		public int cellX;
		public int cellY;

		public AppIcon() {
		}

		AppIcon(Parcel in) {
			componentName = in.readString();
			asset = in.readString();
			packageName = in.readString();
			activityName = in.readString();
			enforcedType = in.readString();
			enforcedData = in.readString();
			enforcedTitle = in.readString();
			id = in.readLong();
			itemType = in.readInt();
			container = in.readInt();
			screen = in.readInt();
			cellX = in.readInt();
			cellY = in.readInt();
		}

		/**
		 * True when the theme links this icon to a fixed app or web page.
		 */
		public boolean isEnforceable() {
			return !TextUtils.isEmpty(enforcedType) && !TextUtils.isEmpty(enforcedData);
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			out.writeString(componentName);
			out.writeString(asset);
			out.writeString(packageName);
			out.writeString(activityName);
			out.writeString(enforcedType);
			out.writeString(enforcedData);
			out.writeString(enforcedTitle);
			out.writeLong(id);
			out.writeInt(itemType);
			out.writeInt(container);
			out.writeInt(screen);
			out.writeInt(cellX);
			out.writeInt(cellY);
		}

		public static final Parcelable.Creator<AppIcon> CREATOR = new Parcelable.Creator<AppIcon>() {
			public AppIcon createFromParcel(Parcel in) {
				return new AppIcon(in);
			}

			public AppIcon[] newArray(int size) {
				return new AppIcon[size];
			}
		};
	}

	/**
	 * One themed widget: providerName is its catalog name ("ccpl_widget_clock"), folderAsset the
	 * folder under assets/widgets holding its zooperdump.zw.
	 */
	public static class Widget {
		public String providerName;
		public String folderAsset;
	}
}
