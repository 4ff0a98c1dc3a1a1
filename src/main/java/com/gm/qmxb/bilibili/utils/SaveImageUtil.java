/*
 * Downloads a picture from a URL on a new thread, inserts it into the media store, then tells the
 * game the result. The permission helpers check for and request write access to external storage
 * beforehand.
 */
package com.gm.qmxb.bilibili.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import com.gm88.gmcore.GM;

import java.io.InputStream;
import java.net.URL;

/**
 * Saves a picture of the game into the gallery: 1301 when saved, 1302 when not.
 */
public class SaveImageUtil {
    public static final int REQUEST_CODE_SAVE = 1301;

    public boolean checkSavePermission(Activity activity) {
        return activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public void requestPermissions(Activity activity) {
        // The answer comes to the activity's onRequestPermissionsResult with request code 1301.
        activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_SAVE);
    }

    public void saveImageToGallery(final Context context, final String picUrl, final String picName, final String picTitle, final String picDesc) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String uri = null;
                try {
                    InputStream in = new URL(picUrl).openStream();
                    // A stream that is not an image decodes to null, which skips the insert and
                    // reports failure.
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    if (bitmap != null) {
                        uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, picName, picDesc);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // uri is the content URI string from insertImage, or null after any failure in
                // download, decode or insert. The message is sent from the worker thread.
                if (uri != null) {
                    GM.sendMessage(1301, uri);
                } else {
                    GM.sendMessage(1302, "保存图片失败");
                }
            }
        }).start();
    }
}
