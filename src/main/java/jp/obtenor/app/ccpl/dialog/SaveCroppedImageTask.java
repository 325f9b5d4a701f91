/*
 * Writes the cropped result bitmap as a PNG into the DIY icon folder, returns its path under
 * key_image to whoever started the crop activity, and finishes that activity.
 */
package jp.obtenor.app.ccpl.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import jp.obtenor.app.ccpl.store.StoragePaths;

class SaveCroppedImageTask implements Runnable {
    final CropResultTask task;

    SaveCroppedImageTask(CropResultTask a) {
        task = a;
    }

    @Override
    public void run() {


        String path = "";
        try {
            String externalPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath();
            final String direcctorPath = externalPath + "/ccplimages";
            File firstImageDirectory = new File(direcctorPath);
            if (!firstImageDirectory.exists()) {
                firstImageDirectory.mkdir();
            }

            // The name is the current time in milliseconds, so successive crops get separate files
            // unless two land in the same millisecond.
            path = StoragePaths.getDiyIconDir() + "/" + System.currentTimeMillis() + ".png";
            final String saveDirecctorPath = StoragePaths.getDiyIconDir();
            File saveFirstImageDirectory = new File(saveDirecctorPath);
            if (!saveFirstImageDirectory.exists()) {
                // mkdirs also creates any missing parent folders.
                saveFirstImageDirectory.mkdirs();
            }

            FileOutputStream saveFos = new FileOutputStream(path);
            // The quality value has no effect for PNG, which is lossless.
            task.activity.result.compress(Bitmap.CompressFormat.PNG, 100, saveFos);
            saveFos.close();


        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Reached after success as well as after a caught I/O error; the caller then decodes
        // whatever file key_image names.
        Intent intent = new Intent();
        intent.putExtra("key_image", new File(path).getPath());
        //結果を設定する
        task.activity.setResult(Activity.RESULT_OK, intent);
        //画面を閉じる
        task.activity.finish();


    }
}
