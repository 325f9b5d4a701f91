/*
 * Writes a LauncherInfo's label, package name, class name and permission as four strings; the
 * Parcel constructor reads them back in the same order, so the two must change together.
 */
package jp.obtenor.app.ccpl.importdata;

import android.os.Parcel;
import android.os.Parcelable;

import jp.obtenor.app.widgets.LauncherInfo;

/**
 * A launcher of the import list that can be passed in a Parcel (without its icon).
 */
public class ImportItem extends LauncherInfo implements Parcelable {

    public static final Parcelable.Creator CREATOR = new ImportItemCreator();

    ImportItem(Parcel in) {
        super(in.readString(), in.readString(), in.readString(), in.readString());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // label goes through String.valueOf, so a null label is read back as the text "null".
        out.writeString(String.valueOf(label));
        out.writeString(packageName);
        out.writeString(className);
        out.writeString(permission);
    }
}
