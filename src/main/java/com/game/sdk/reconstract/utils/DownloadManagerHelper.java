/*
 * Downloads an APK over HTTP and hands it to the system installer. startDownLoad streams the file
 * on a new thread into GMZS/GMZS.apk under the app's files directory, then calls installApp.
 * installApp builds a FileProvider content URI on Android 7.0 and above, or a file URI below it. A
 * second path follows a DownloadManager download: DownloadChangeObserver calls updateView on each
 * change, and once the full size is reached it waits two seconds, unregisters the observer and
 * opens the installer from the entry's local URI. The instance is a lazily created singleton, and
 * init supplies the Context that this second path uses.
 */
package com.game.sdk.reconstract.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;

import androidx.core.content.FileProvider;

import com.game.sdk.Platform;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadManagerHelper {

    private long downloadId;//下载id

    public static final String downloadApkFileName = "GMZS.apk";

    public static final String downloadApkFileDir = "GMZS";

    private static final String SD_ROOT = Environment.getExternalStorageDirectory().getPath();

    /**
     * Built when the class is first loaded, so Platform's context must already be available at
     * that point.
     */
    public static final String GMZS_DIR = SD_ROOT
            + File.separator
            + Platform.getInstance().getContext().getPackageName() + File.separator + downloadApkFileDir
            + File.separator;

    /**
     * Lets updateView schedule completion only once per download; downloadCompleted clears it
     * again.
     */
    private boolean isDownloadCompleted = false;

    private DownloadManager downloadManager;

    private DownloadManagerHelper() {
    }

    private static DownloadManagerHelper mInstance;

    public static DownloadManagerHelper getInstance() {
        // Created on the first call, with no locking.
        if (mInstance == null)
            mInstance = new DownloadManagerHelper();
        return mInstance;
    }

    private Context mContext;
    private GMDownloadManager downloadManagerPro;
    private DownloadChangeObserver downloadObserver;
    private Handler mHandler;

    /**
     * Returns the singleton, so calls can chain as getInstance().init(context).
     */
    public DownloadManagerHelper init(Context context) {
        mContext = context;
        return mInstance;
    }

    public void startDownLoad(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The download only proceeds when external storage is mounted, although the file
                // is written under the app's files directory. Otherwise the thread ends without
                // doing anything.
                try {
                    // 判断sdcard是否存在
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        // 存放路径为应用私有目录下面的GMZS目录，其他应用无法替换安装包
                        String savePath = Platform.getInstance().getContext().getFilesDir() + "/";
                        File file = new File(savePath + downloadApkFileDir);
                        // mkdir creates one level, which is enough because the files directory
                        // itself already exists.
                        if (!file.exists()) {
                            file.mkdir();
                        }
                        URL urlLink = new URL(url);
                        HttpURLConnection conn = (HttpURLConnection) urlLink.openConnection();
                        conn.connect();
                        InputStream is = conn.getInputStream();
                        // getContentLength returns -1 when the server sends no length. The
                        // percentage then comes out negative, but only the log line uses it.
                        int fileSize = conn.getContentLength();
                        // 记录下载完的文件的总字节数
                        int fileCount = 0;

                        File saveFile = new File(file, downloadApkFileName);
                        if (saveFile.exists()) {
                            saveFile.delete();
                        }

                        FileOutputStream fos = new FileOutputStream(saveFile);
                        byte[] buffer = new byte[1024];
                        int len;
                        while ((len = is.read(buffer)) >= 0) {
                            fileCount += len;
                            // For example, 512000 of 1024000 bytes gives 50.
                            int value = (int) (((float) fileCount / (float) fileSize) * 100);
                            ULogUtil.e(DownloadManagerHelper.class.getName() + "111", value + "");
                            fos.write(buffer, 0, len);
                        }
                        // 写完记得关闭释放
                        ULogUtil.e(DownloadManagerHelper.class.getName() + "111", "over");
                        fos.close();
                        is.close();
                        // The installer is started only after both streams are closed, so it reads
                        // the complete file.
                        installApp(Platform.getInstance().getContext(), saveFile);
                    }
                } catch (Exception e) {
                    // Any network or file error is printed and the thread ends without launching
                    // the installer.
                    e.printStackTrace();
                }
            }
        }).start();
    }


    private boolean checkFolderExist() {
        File appDir = new File(downloadApkFileDir);
        if (appDir.exists() && appDir.isDirectory()) {
            return true;
        }
        return appDir.mkdirs();

    }

    private void downloadCompleted() {
        SharedPreferencesUtil.saveLong("downloadId", 0L);
        // Clears the guard so a later download can complete again.
        isDownloadCompleted = false;
        startInstall();
    }

    private void startInstall() {
        // Takes the first row matching downloadId; its local URI column names the saved file that
        // is passed to the installer.
        Cursor query = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
        query.moveToFirst();
        String fileUri = query.getString(query.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(fileUri), "application/vnd.android.package-archive");
        mContext.startActivity(intent);

    }

    public void updateView() {
        int[] bytesAndStatus = downloadManagerPro.getBytesAndStatus(downloadId);
        // Bytes received divided by the total, for example 3000/6000 = 0.5. A total of 0 gives
        // infinity when some bytes have arrived, which counts as complete, or NaN for 0/0, which
        // does not.
        double rate = (double) bytesAndStatus[0] / bytesAndStatus[1];
        if (rate >= 1) {
            if (isDownloadCompleted) {
                return;
            }
            isDownloadCompleted = true;
            // The 2000 ms delay runs on a Handler bound to the calling thread's Looper, and any
            // exception thrown during completion is swallowed.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mContext.getContentResolver().unregisterContentObserver(downloadObserver);
                    try {
                        downloadCompleted();
                    } catch (Exception e) {

                    }
                }
            }, 2000);
        }
    }


    class DownloadChangeObserver extends ContentObserver {

        public DownloadChangeObserver() {
            // The Handler belongs to the thread that constructs the observer, which must have a
            // Looper, and onChange is delivered there.
            super(new Handler());
        }

        @Override
        public void onChange(boolean selfChange) {
            updateView();
        }
    }


    public static void installApp(Context context, File file) {
        if (file == null) {
            return;
        }
        // A null or missing file ends the call quietly without starting an activity.
        if (!file.exists()) {
            return;
        }

        Intent installIntent = new Intent();
        installIntent.setAction(Intent.ACTION_VIEW);

        Uri uri;
        // From API 24, file URIs cannot be passed to other apps, so a FileProvider content URI
        // with a read grant is used. setFlags replaces all flags, so this branch sets only the
        // read grant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//适配Android 7.0
            installIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            //参数1 上下文, 参数2 在AndroidManifest中的authorities, 参数3  共享的文件
            uri = FileProvider.getUriForFile(context, context.getPackageName()+".fileProvider", file);
        } else {
            uri = Uri.fromFile(file);
            installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(installIntent);
    }


    /**
     * 获取SD卡的根目录
     */
    private static String getSDCardPath() {
        if (isSDCardExist())
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        // Fallback path returned when external storage is not mounted.
        return "/sdcard/";
    }

    /**
     * SDCard是否存在
     */
    private static boolean isSDCardExist() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
}
