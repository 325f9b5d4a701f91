/*
 * Starts a camera app to take a photo saved as tmp.png in external storage. The URI is stored in
 * the fragment's photoUri first, so onActivityResult can find the file when request 101 returns.
 */
package jp.obtenor.app.ccpl.menu.iconmenu;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import java.io.File;

class PhotoCaptureClickListener
        implements android.view.View.OnClickListener {

    final IconDesignFragment owner;

    PhotoCaptureClickListener(IconDesignFragment f) {
        owner = f;
    }

    public void onClick(View view) {
        String imageFilePathString = (new StringBuilder()).append(Environment.getExternalStorageDirectory().getAbsolutePath()).append("/tmp.png").toString();
        File imageFile = new File(imageFilePathString);
        owner.photoUri = Uri.fromFile(imageFile);
        System.gc();
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // "output" is the extra key that camera apps read to learn which file to write.
        intent.putExtra("output", owner.photoUri);
        intent.addCategory("android.intent.category.DEFAULT");
        intent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
        owner.startActivityForResult(intent, 101);
    }
}
