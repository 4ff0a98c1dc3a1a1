/*
 * Stand-in for androidx FileProvider (Google's repository is not reached here): the Weibo SDK's
 * provider does the same work, with the same static getUriForFile and paths meta-data.
 */
package androidx.core.content;

public class FileProvider extends com.sina.weibo.sdk.content.FileProvider {
}
