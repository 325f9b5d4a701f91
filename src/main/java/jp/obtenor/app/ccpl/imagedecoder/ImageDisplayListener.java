/*
 * Decodes images for Universal Image Loader and adds an iconpack scheme. For such a URI it finds a
 * drawable by name in the named application's resources and decodes it straight from there. Any
 * other scheme, a package that cannot be resolved or a name with no matching drawable falls back
 * to BaseImageDecoder's usual decoding of the same info.
 */
package jp.obtenor.app.ccpl.imagedecoder;

import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import java.io.IOException;

import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.decode.ImageDecodingInfo;

import jp.obtenor.app.widgets.LauncherApplication;
import jp.obtenor.app.ccpl.log.DebugLog;

public class ImageDisplayListener extends BaseImageDecoder {

	public ImageDisplayListener(boolean handleGifs) {
		super(handleGifs);
	}
	
    @Override
    public Bitmap decode(ImageDecodingInfo imageDecodingInfo) throws IOException {
        DebugLog.log("ImageLoader.ThemerUilImageDecoder", "decode");

        Uri uri = Uri.parse(imageDecodingInfo.getImageUri());
        DebugLog.log("ImageLoader.ThemerUilImageDecoder", "uri=" + uri);
        String scheme = uri.getScheme();
        String packageName = uri.getAuthority();
        // iconpack://<package>/<drawable name> is read from the icon pack's resources
        if (scheme != null && scheme.equals("iconpack")) {
            // Only the first path segment is used as the drawable name; any further segments are
            // ignored.
            String drawableName = uri.getPathSegments().get(0);
            try {
                Resources resources = LauncherApplication.getInstance().getPackageManager().getResourcesForApplication(packageName);
                DebugLog.log("ImageLoader.ThemerUilImageDecoder", "getStreamFromOtherSource: packagename=" + packageName + "; " + "drawablename=" + drawableName);
                int id = resources.getIdentifier(drawableName, "drawable", packageName);
                // getIdentifier returns 0 when the package has no drawable by that name, and
                // decoding then falls back to the base decoder.
                if (id != 0) {
                    // Decoded with default options, so the target size and options in
                    // imageDecodingInfo are not applied on this path.
                    return BitmapFactory.decodeResource(resources, id);
                }
            } catch (PackageManager.NameNotFoundException e) {
                // A package that is not installed is logged, and the URI then goes to the base
                // decoder.
                e.printStackTrace();
            }
        }
        return super.decode(imageDecodingInfo);
    }
}
