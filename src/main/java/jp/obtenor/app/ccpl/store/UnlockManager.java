/*
 * Tracks which themes are unlocked and whether the review unlock has been used. The record is a
 * Gson-serialized Unlock kept both in ThemerPrefs under "key_unlock" and in a file on external
 * storage. getUnlock reads prefs first and falls back to the file, copying it into prefs.
 * saveUnlock writes both and refreshes the in-memory cache. The string checks interpret a theme's
 * unlock string against that record.
 */
package jp.obtenor.app.ccpl.store;

import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.OutputStreamWriter;

import jp.obtenor.app.widgets.ThemerPrefs;
import jp.obtenor.app.ccpl.themestore.model.Unlock;

public class UnlockManager {

    private static final String UNLOCK_DIR = Environment.getExternalStorageDirectory() +"/United/CCPL/.unlock/";

    /**
     * Only the three known strings are unlockable, and "unlock_review" stops being unlockable once
     * the review unlock is recorded.
     */
    public static boolean isUnlockable(String unlockStr) {
        if (TextUtils.isEmpty(unlockStr)) return false;

        if (unlockStr.equals("unlock_review") && isReviewUnlocked()) return false;

        if (unlockStr.equals("unlock_share") || unlockStr.equals("unlock_review") || unlockStr.equals("unlock_review_share")) {
            return true;
        }

        return false;
    }

    /**
     * "unlock_share" and "unlock_review_share" always count as unlocked. "unlock_review" counts
     * only until the review unlock is used. Empty or unknown strings give false.
     */
    public static boolean isUnlocked(String unlockStr) {
        if (TextUtils.isEmpty(unlockStr)) return false;
        if (unlockStr.equals("unlock_review_share") || unlockStr.equals("unlock_share")) {
            return true;
        } else if (unlockStr.equals("unlock_review")) {
            return !isReviewUnlocked();
        } else {
            return false;
        }
    }

    /**
     * Returns "no", "unlock_share" or "unlock_review". For example, after the review is used,
     * "unlock_review_share" gives "unlock_share", and "unlock_review" gives "unlock_review" only
     * if this themeId is in the saved list, otherwise "no".
     */
    public static String getUnlockState(String unlockStr, long themeId) {
        if (TextUtils.isEmpty(unlockStr)) return "no";
        if (unlockStr.equals("unlock_review_share")) {
            return isReviewUnlocked() ? "unlock_share" : "unlock_review";
        } else if (unlockStr.equals("unlock_review")) {
            return isReviewUnlocked() ? (isThemeUnlocked(themeId) ? "unlock_review" : "no") : "unlock_review";
        } else if (unlockStr.equals("unlock_share")) {
            return "unlock_share";
        } else {
            return "no";
        }
    }

    private static Unlock cachedUnlock;
    /**
     * Only saveUnlock sets the cache, so until the first save every call re-reads prefs, and
     * possibly the file, and parses a new object.
     */
    public static Unlock getUnlock() {
        if(cachedUnlock!=null){
            return cachedUnlock;
        }
        SharedPreferences prefs = ThemerPrefs.getPrefs();
        String json = prefs.getString("key_unlock", "");
        if (TextUtils.isEmpty(json)) {
            String fileName = UNLOCK_DIR + "/unlock.ccpl";
            BufferedReader bufReader;
            try {
                bufReader = new BufferedReader(new FileReader(fileName));
                // Lines are joined without newlines, which fits the single-line JSON saveUnlock
                // writes. Any exception, such as a missing file, leaves json as read so far,
                // possibly empty.
                while (bufReader.ready()) {
                    json += bufReader.readLine();
                }
            } catch (Exception e) {
            }
            if (!TextUtils.isEmpty(json)) {
                // Copies the file's content into prefs so later calls take the prefs path.
                prefs.edit().putString("key_unlock", json).commit();
            }
        }
        // Gson returns null for an empty string; callers treat null as nothing unlocked.
        return new Gson().fromJson(json, Unlock.class);
    }

    public static boolean isReviewUnlocked() {
        Unlock unlock = getUnlock();
        if (unlock == null) return false;
        return unlock.isReviewed;
    }

    public static boolean isThemeUnlocked(long themeId) {
        Unlock unlock = getUnlock();
        if (unlock == null) return false;

        for (Long id : unlock.themeIdList) {
            // Each Long is unboxed, so ids compare by value.
            if (themeId == id) return true;
        }

        return false;
    }

    public static boolean unlockTheme(long themeId) {
        return saveUnlock(themeId, false);
    }

    public static boolean saveUnlock(long themeId, boolean isReviewUnlocked) {
        // Zero or negative ids are rejected before anything is read or written.
        if (themeId <= 0) {
            return false;
        }

        Unlock unlock = getUnlock();
        if (unlock == null) unlock = new Unlock();
        // contains boxes themeId to Long, so a duplicate is found by value and each id is stored
        // once.
        if (!unlock.themeIdList.contains(themeId)) {
            unlock.themeIdList.add(themeId);
        }
        // Here the review flag can only be set, never cleared.
        if (isReviewUnlocked) unlock.isReviewed = true;

        String json = new Gson().toJson(unlock, Unlock.class);

        // Prefs are committed before the file is written. If the file write then fails, false is
        // returned while prefs already hold the new record and the cache keeps the old one.
        ThemerPrefs.getPrefs().edit().putString("key_unlock", json).commit();
        File appFolder= new File(UNLOCK_DIR);
        if ( !appFolder.exists() ) {
            appFolder.mkdirs();
        }

        File file = new File(appFolder, "unlock.ccpl");
        if ( file.exists() ) {
            // The old file is deleted before it is opened in append mode, so it ends up holding
            // only the new JSON.
            file.delete();
        }
        File nomedia = new File(appFolder,".nomedia");

        try {
            if ( !nomedia.exists() ) {
                // A .nomedia file keeps Android's media scanner from indexing this folder.
                nomedia.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(file, true);
            OutputStreamWriter writer = new OutputStreamWriter(fos, "UTF-8");
            BufferedWriter bufferedWriter = new BufferedWriter(writer);
            bufferedWriter.write(json);
            bufferedWriter.flush();
            bufferedWriter.close();
        } catch (Exception e) {
            return false;
        }
        // The cache is updated only after the file write succeeds.
        cachedUnlock = unlock;
        return true;
    }
}
