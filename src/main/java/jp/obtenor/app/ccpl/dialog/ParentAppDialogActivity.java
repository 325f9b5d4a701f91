/*
 * Hosts the icon-change dialog for one launcher item and writes the result back to the launcher's
 * content provider. onResume shows a ChangeIconDialogFragment once, for the "id" and "key_drawer"
 * extras. When a result with request code 100 arrives, the item is read by id and the chosen image
 * path is loaded through ImageLoader into a BitmapLoadListener, which is given the bundle and the
 * item. updateShortcut stores a title and bitmap, flags the workspace for reload and finishes with
 * RESULT_OK.
 */
package jp.obtenor.app.ccpl.dialog;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import com.nostra13.universalimageloader.core.ImageLoader;

import jp.obtenor.app.widgets.ItemInfo;
import jp.obtenor.app.widgets.LauncherContract;
import jp.obtenor.app.widgets.R;
import jp.obtenor.app.widgets.ThemerPrefs;
import jp.obtenor.app.ccpl.themestore.ThemeStoreActivity;
import jp.obtenor.app.ccpl.log.DebugLog;

public class ParentAppDialogActivity extends ThemeStoreActivity {
    ChangeIconDialogFragment dialogFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check keeps each resume of this instance from showing the dialog again.
        if (dialogFragment == null) {
            // An intent without an "id" extra gives 0.
            int id = getIntent().getIntExtra("id", 0);
            dialogFragment = ChangeIconDialogFragment.newInstance(id, getIntent().getBooleanExtra("key_drawer", false));
            dialogFragment.show(getFragmentManager(), "dialog");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 100 && dialogFragment != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                // The item is read before the image loads, and it is null when no row matches or
                // the ItemInfo cannot be built.
                ItemInfo info = loadShortcut(bundle.getInt("id"), this);
                String path = bundle.getString("key_image");
                ImageLoader.getInstance().loadImage(path, new BitmapLoadListener(this, bundle, info));
            }
        }
    }

    protected void updateShortcut(ItemInfo info, Bitmap bmp) {
        ContentValues values = new ContentValues();
        ContentResolver resolver = getContentResolver();
        Uri uri = LauncherContract.getContentUri(info.id, false);
        values.put("title", info.title);
        ItemInfo.writeBitmap(values, bmp);
        resolver.update(uri, values, null, null);
        SharedPreferences.Editor editor = ThemerPrefs.getPrefs().edit();
        // The reload flag is saved with commit, which writes synchronously, before the activity
        // finishes.
        editor.putBoolean("drawer_reload_workspace", true);
        editor.commit();
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Queries the launcher items for the row whose _id equals id and builds an ItemInfo from the
     * first match. It returns null when no row matches or when the ItemInfo constructor throws,
     * and in that case the error is logged. The cursor is closed on every path.
     */
    protected ItemInfo loadShortcut(int id, Context context) {
        ItemInfo itemInfo = null;
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            // The id is bound to the "?" as a selection argument rather than placed into the
            // selection string.
            String[] selectionArgs = new String[]{"" + id};
            cursor = resolver.query(LauncherContract.CONTENT_URI, null,
                    "_id=?",
                    selectionArgs,
                    null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                try {
                    itemInfo = new ItemInfo(cursor);
                } catch (Exception ex) {
                    DebugLog.log("error", ex.toString());
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return itemInfo;
    }
}
