/*
 * One shared holder for a loaded bitmap and a vertical offset, set and read by callers without any
 * checks.
 */
package com.gm.qmxb.bilibili.utils;

import android.graphics.Bitmap;

/**
 * Keeps the loading picture and its Y shift once worked out.
 */
public class BitMapUtil {
    private static BitMapUtil mInstance;
    private Bitmap bitmap;
    /**
     * Integer.MAX_VALUE marks an offset not yet set, distinct from any real shift such as 0.
     */
    private int bitmapY = Integer.MAX_VALUE;

    public static BitMapUtil getInstance() {
        if (mInstance == null) {
            mInstance = new BitMapUtil();
        }
        return mInstance;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int getBitmapY() {
        return bitmapY;
    }

    public void setBitmapY(int bitmapY) {
        this.bitmapY = bitmapY;
    }
}
