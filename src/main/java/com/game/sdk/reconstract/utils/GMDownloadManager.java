/*
 * Wraps a DownloadManager and looks up a single download by id, copying three columns of its row
 * into an array.
 */
package com.game.sdk.reconstract.utils;

import android.app.DownloadManager;
import android.database.Cursor;

/**
 * Reads a DownloadManager download's progress.
 */
public class GMDownloadManager {
    private final DownloadManager downloadManager;

    public GMDownloadManager(DownloadManager downloadManager) {
        this.downloadManager = downloadManager;
    }

    /**
     * {bytes so far, total bytes, status} of the download, -1 where unknown.
     */
    public int[] getBytesAndStatus(long downloadId) {
        // Each slot stays -1 when the id matches no row. The status slot holds a
        // DownloadManager.STATUS_ value, for example STATUS_RUNNING while the download is in
        // progress, and the cursor is closed after reading.
        int[] result = {-1, -1, -1};
        Cursor c = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
        if (c != null && c.moveToFirst()) {
            result[0] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
            result[1] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
            result[2] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
        }
        if (c != null) {
            c.close();
        }
        return result;
    }
}
