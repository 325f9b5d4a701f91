/*
 * Parcelable creator for ImportItem. The interface methods forward to typed helpers, which either
 * build an item through ImportItem's Parcel constructor or allocate an empty array of the
 * requested size.
 */
package jp.obtenor.app.ccpl.importdata;

import android.os.Parcel;
import android.os.Parcelable;

final class ImportItemCreator implements Parcelable.Creator
{
    @Override
    public ImportItem createFromParcel(Parcel in) {
        return createItemFromParcel(in);
    }

    @Override
    public ImportItem[] newArray(int size) {
        return createItemArray(size);
    }

    public ImportItem createItemFromParcel(Parcel in) {
        return new ImportItem(in);
    }

    public ImportItem[] createItemArray(int size) {
        return new ImportItem[size];
    }
}
