/*
 * Stand-in for androidx FileProvider (Google's repository is not reached here): it gives the
 * content URI of a file under the authority, as content://authority/root/path.
 */
package androidx.core.content;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class FileProvider {
    public static Uri getUriForFile(Context context, String authority, File file) {
        return new Uri.Builder().scheme("content").authority(authority).path("root" + file.getAbsolutePath()).build();
    }
}
