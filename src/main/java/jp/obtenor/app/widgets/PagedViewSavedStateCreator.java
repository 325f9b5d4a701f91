/*
 * Parcelable creator for PagedView.SavedState. The untyped createFromParcel and newArray delegate
 * to typed helpers that build a state from the parcel or an empty array of the requested size.
 */
package jp.obtenor.app.widgets;

import android.os.Parcel;

final class PagedViewSavedStateCreator
    implements android.os.Parcelable.Creator
{

    PagedViewSavedStateCreator()
    {
    }

    public Object createFromParcel(Parcel parcel)
    {
        return createState(parcel);
    }

    public PagedView.SavedState createState(Parcel arp)
    {
        return new PagedView.SavedState(arp);
    }

    public PagedView.SavedState[] createStateArray(int i)
    {
        return new PagedView.SavedState[i];
    }

    public Object[] newArray(int i)
    {
        return createStateArray(i);
    }
}
