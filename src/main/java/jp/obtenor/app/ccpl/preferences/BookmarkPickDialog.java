/*
 * Shows a list of browser bookmarks so one can become a gesture's shortcut. onCreateDialog reads
 * every row flagged as a bookmark from the Browser provider into BookmarkItems, binds them to a
 * BookmarkAdapter, wires BookmarkItemClickListener with the same list, plays an opening scale
 * animation and closes the activity's icon picker. The dialog also closes itself whenever it is
 * paused.
 */
package jp.obtenor.app.ccpl.preferences;

import android.app.Dialog;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.Browser;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;

import jp.obtenor.app.widgets.R;
import jp.obtenor.app.ccpl.dialog.BaseDialogFragment;
import jp.obtenor.app.ccpl.dialog.BookmarkAdapter;
import jp.obtenor.app.ccpl.dialog.BookmarkItem;

class BookmarkPickDialog extends BaseDialogFragment
{
  /**
   * Owning activity; the click listener reaches the selected gesture and the adapter through it.
   */
  final GesturePrefActivity activity;
  
  BookmarkPickDialog(GesturePrefActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState)
  {
    Dialog dialog = super.onCreateDialog(savedInstanceState);
    dialog.setContentView(R.layout.dialog_simple_list);
    ListView listView = (ListView)dialog.findViewById(R.id.list_view);
    ArrayList<BookmarkItem> bookmarkItemList = new ArrayList<BookmarkItem>();
    Cursor cur = null;
    try
    {
      // Only url, title and favicon are read, and the selection keeps only rows whose bookmark
      // column is 1.
      cur = getActivity().getContentResolver().query(Browser.BOOKMARKS_URI, new String[] { "url", "title", "favicon" }, "bookmark=1", null, null);
      if (cur != null)
      {
        int colUrl = cur.getColumnIndex("url");
        int colTitle = cur.getColumnIndex("title");
        int colFavicon = cur.getColumnIndex("favicon");
        // A null or empty cursor leaves the list empty, and the dialog then opens with no rows.
        if (cur.moveToFirst())
        {
          do
          {
            BookmarkItem bookmarkItem = new BookmarkItem();
            bookmarkItem.title = cur.getString(colTitle);
            bookmarkItem.url = cur.getString(colUrl);
            // Bookmarks without a favicon blob get a gray placeholder so every item has an icon.
            if (cur.getBlob(colFavicon) != null) {
              bookmarkItem.icon = BitmapFactory.decodeByteArray(cur.getBlob(colFavicon), 0, cur.getBlob(colFavicon).length);
            } else {
              bookmarkItem.icon = BitmapFactory.decodeResource(getResources(), R.drawable.noimage_icongray);
            }
            bookmarkItemList.add(bookmarkItem);
          } while (cur.moveToNext());
        }
      }
    }
    finally
    {
      // Closing in finally frees the cursor even if reading a row throws.
      if (cur != null)
      {
        cur.close();
      }
    }
    BookmarkAdapter adapter = new BookmarkAdapter(getActivity(), getActivity().getLayoutInflater(), bookmarkItemList);
    listView.setAdapter(adapter);
    // The listener gets the same list as the adapter so positions line up between them.
    listView.setOnItemClickListener(new BookmarkItemClickListener(this, adapter, bookmarkItemList));
    LinearLayout mainLayout = (LinearLayout)dialog.findViewById(R.id.layout_main);
    // Grows from zero to full size; type 1 is RELATIVE_TO_SELF, so the pivot sits at 15% of the
    // width and 75% of the height.
    ScaleAnimation animation = new ScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F, 1, 0.15F, 1, 0.75F);
    animation.setDuration(300L);
    mainLayout.startAnimation(animation);
    // The icon picker is closed once this dialog has replaced it.
    activity.iconPicker.dismiss();
    return dialog;
  }
  
  @Override
  public void onPause()
  {
    super.onPause();
    // Closing on pause means the dialog is not shown again when the screen returns.
    dismiss();
  }
}
