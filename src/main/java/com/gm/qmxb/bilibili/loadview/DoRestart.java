/*
 * Callback that the loading dialog's reload button runs to start loading again.
 */
package com.gm.qmxb.bilibili.loadview;

public interface DoRestart {
    void doRes();
}
