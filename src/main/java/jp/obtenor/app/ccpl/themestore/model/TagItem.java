/*
 * Tag with an id, a name and an optional image resource id. It is Parcelable, so it can travel in
 * Intents or Bundles.
 */
package jp.obtenor.app.ccpl.themestore.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TagItem implements Parcelable {
    public String name;
    public int id;
    public int imageResourceId;

    public TagItem(int id, String name, int imageResourceId) {
        this.name = name;
        this.id = id;
        this.imageResourceId = imageResourceId;
    }

    /**
     * Sets imageResourceId to -1 rather than 0 for tags built without an image.
     */
    public TagItem(int id, String name) {
        this.name = name;
        this.id = id;
        this.imageResourceId = -1;
    }

    /**
     * Leaves name null and both ints at 0.
     */
    public TagItem() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is name, id, imageResourceId. It must match the reads in the Parcel
     * constructor, or the values land in the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeInt(this.id);
        dest.writeInt(this.imageResourceId);
    }
    
    public static final Parcelable.Creator<TagItem> CREATOR
    = new Parcelable.Creator<TagItem>() {
        public TagItem createFromParcel(Parcel in) {
            return new TagItem(in);
        }

        public TagItem[] newArray(int size) {
            return new TagItem[size];
        }
    };

    /**
     * Reads in the same order that writeToParcel writes.
     */
    TagItem(Parcel in) {
        this.name = in.readString();
        this.id = in.readInt();
        this.imageResourceId = in.readInt();
    }

}
