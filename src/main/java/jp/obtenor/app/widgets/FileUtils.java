/*
 * Static helpers over java.io.File for the app's storage folders: existence and readiness checks,
 * folder creation with an optional .nomedia marker, recursive deletion, and buffered stream and
 * file copies. Several public methods are plain aliases that forward to exists, makeDirs,
 * deleteRecursive or copyFile, so a change to one of those four reaches every alias. No state is
 * kept between calls, and the theme checks build their paths from StoragePaths.getThemeCacheDir().
 */
package jp.obtenor.app.widgets;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import jp.obtenor.app.ccpl.log.DebugLog;
import jp.obtenor.app.ccpl.store.StoragePaths;

/**
 * File helpers of the app's storage folders (themes, wallpapers, caches).
 */
public class FileUtils {

    private static final String TAG = "FileUtils";

    public static boolean exists(String path) {
        // A null path gives false here instead of reaching the File constructor, which would throw
        // on null.
        return path != null && new File(path).exists();
    }

    public static boolean fileExists(String path) {
        return exists(path);
    }

    /** True when the folder exists and holds at least one file. */
    public static boolean isDirectoryReady(String path) {
        // File.list() returns null when the path is missing or is not a folder, so those cases and
        // a null path all give false, as does an empty folder.
        String[] names = path == null ? null : new File(path).list();
        return names != null && names.length > 0;
    }

    /** True when the theme's folder is in the theme cache. */
    public static boolean isThemeInstalled(long themeId) {
        // The theme's folder is named by the decimal id, so theme 42 is looked up as the folder 42
        // inside the theme cache folder.
        return new File(StoragePaths.getThemeCacheDir(), String.valueOf(themeId)).isDirectory();
    }

    /** True when the theme's folder holds its config.json. */
    public static boolean hasThemeFiles(long themeId) {
        // A config.json that is itself a folder does not count, since isFile is false for folders.
        return new File(StoragePaths.getThemeCacheDir() + "/" + themeId + "/config.json").isFile();
    }

    public static void makeDirs(String path) {
        File dir = new File(path);
        // mkdirs also creates missing parent folders; a failure is only logged, so the caller gets
        // no error and must check the folder itself if it depends on it.
        if (!dir.exists() && !dir.mkdirs()) {
            DebugLog.log(TAG, "could not create " + path);
        }
    }

    public static void makeDir(String path) {
        makeDirs(path);
    }

    public static void mkdirs(String path) {
        makeDirs(path);
    }

    /** Creates the folder with a .nomedia file, so that the gallery does not list its images. */
    public static void prepareDir(String path) throws IOException {
        makeDirs(path);
        File noMedia = new File(path, ".nomedia");
        if (!noMedia.exists()) {
            // The boolean result of createNewFile is not checked; only an IOException from it
            // reaches the caller.
            noMedia.createNewFile();
        }
    }

    /** Deletes a file or a folder with everything in it. */
    public static void deleteRecursive(File file) {
        // listFiles returns null for a plain file or a missing path, which ends the recursion;
        // children are deleted first because File.delete only removes an empty folder.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
        // The result of delete is not checked, so a file that cannot be removed is left in place
        // without notice.
        file.delete();
    }

    public static void delete(String path) {
        deleteRecursive(new File(path));
    }

    public static void deleteDir(String path) {
        deleteRecursive(new File(path));
    }

    public static void deleteDirectory(String path) {
        deleteRecursive(new File(path));
    }

    public static void deleteFile(String path) {
        // Unlike delete, deleteDir and deleteDirectory, this removes only a file or an empty
        // folder.
        new File(path).delete();
    }

    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        // The copy goes through an 8192-byte buffer, so a large file is never held in memory at
        // once.
        byte[] buffer = new byte[8192];
        int n;
        // The loop ends at end of stream, when read returns -1; neither stream is closed here,
        // which stays with the caller.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
    }

    public static void copyFile(File source, File target) throws IOException {
        InputStream in = new FileInputStream(source);
        try {
            // The output is opened inside the first try, so the input is still closed when the
            // target cannot be opened; each stream is closed in its own finally block.
            OutputStream out = new FileOutputStream(target);
            try {
                copyStream(in, out);
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    public static void copyFile(String source, String target) throws IOException {
        copyFile(new File(source), new File(target));
    }

    public static void copyPath(String source, String target) throws IOException {
        copyFile(new File(source), new File(target));
    }
}
