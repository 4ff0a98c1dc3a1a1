package com.gm.qmxb.bilibili.utils;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import com.obtarix.shhc.R;

public class Utils {

    /**
     * How far up the loading picture moves so that its middle fills a taller screen (in picture
     * pixels, never positive): half of what CENTER_CROP would cut off below and above.
     */
    public static int scrollTo(Activity activity) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(activity.getResources(), R.drawable.mhfzd_loading, options);
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        int visibleHeight = options.outWidth * dm.heightPixels / dm.widthPixels;
        return Math.min(0, (visibleHeight - options.outHeight) / 2);
    }
}
