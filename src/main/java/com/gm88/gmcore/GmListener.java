/*
 * Implemented by the game and set with GM.setListener; receives each SDK result.
 */
package com.gm88.gmcore;

import android.os.Message;

public interface GmListener {
    void onCallBack(Message message);
}
