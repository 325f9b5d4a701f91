/*
 * Connects on construction, scans the file in the connected callback and disconnects once the scan
 * completes.
 */
package jp.obtenor.app.widgets;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;

/**
 * 指定したファイルをMediaScannerに走査させ、
 * 他のアプリからファイルの存在がわかるようにする。
 */
public class MediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {
	private MediaScannerConnection mc;
	private File file;

	public MediaScanner(Context ctx, File aFile) {
		file = aFile;
		mc = new MediaScannerConnection(ctx, this);
		mc.connect();
	}

	@Override
	public void onMediaScannerConnected() {
		// A null MIME type lets the scanner infer the type from the file extension.
		mc.scanFile(file.getAbsolutePath(), null);
	}

	@Override
	public void onScanCompleted(String path, Uri uri) {
		mc.disconnect();
	}
}
