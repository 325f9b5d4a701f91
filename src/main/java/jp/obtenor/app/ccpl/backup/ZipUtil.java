package jp.obtenor.app.ccpl.backup;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import jp.obtenor.app.ccpl.log.DebugLog;

/**
 * Theme zips: entries are relative to the theme folder (config.json, assets/icons/..., ...).
 */
public class ZipUtil {

	private static final String TAG = ZipUtil.class.getSimpleName();

	/**
	 * Unpacks <srcDir>/<zipName> into targetDir. Returns false when the zip is missing, broken,
	 * empty or names a path outside targetDir.
	 */
	public static boolean unzipFile(String targetDir, String zipName, String srcDir) {
		File target = new File(targetDir);
		ZipInputStream in = null;
		int count = 0;
		try {
			target.mkdirs();
			String root = target.getCanonicalPath() + File.separator;
			in = new ZipInputStream(new BufferedInputStream(new FileInputStream(new File(srcDir, zipName))));
			ZipEntry entry;
			byte[] buffer = new byte[8192];
			while ((entry = in.getNextEntry()) != null) {
				File out = new File(target, entry.getName());
				if (!out.getCanonicalPath().startsWith(root)) {
					throw new IOException("entry outside the target: " + entry.getName());
				}
				if (entry.isDirectory()) {
					out.mkdirs();
				} else {
					out.getParentFile().mkdirs();
					OutputStream os = new FileOutputStream(out);
					try {
						int len;
						while ((len = in.read(buffer)) != -1) {
							os.write(buffer, 0, len);
						}
					} finally {
						os.close();
					}
				}
				count++;
			}
		} catch (IOException e) {
			DebugLog.logError(TAG, "unzip failed: " + zipName, e);
			return false;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
		return count > 0;
	}

	/**
	 * Packs the contents of dir into zipPath, entry names relative to dir.
	 */
	static void zipDir(File dir, String zipPath) throws IOException {
		new File(zipPath).getParentFile().mkdirs();
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipPath));
		try {
			addToZip(out, dir, "");
		} finally {
			out.close();
		}
	}

	private static void addToZip(ZipOutputStream out, File dir, String prefix) throws IOException {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		byte[] buffer = new byte[8192];
		for (File f : files) {
			if (f.isDirectory()) {
				addToZip(out, f, prefix + f.getName() + "/");
				continue;
			}
			out.putNextEntry(new ZipEntry(prefix + f.getName()));
			InputStream in = new FileInputStream(f);
			try {
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
			} finally {
				in.close();
			}
			out.closeEntry();
		}
	}
}
