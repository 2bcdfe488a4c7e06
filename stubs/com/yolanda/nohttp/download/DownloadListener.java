// Stand-in for NoHttp's DownloadListener, which no registry serves: what a DownloadQueue reports
// about one download, on the main thread.
package com.yolanda.nohttp.download;

import com.yolanda.nohttp.Headers;

public interface DownloadListener {

    void onDownloadError(int what, Exception exception);

    /** rangeSize: bytes already on disk when the download resumed; allCount: the whole file's size, 0 if unknown. */
    void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount);

    /** progress: percent done; fileCount: bytes of the file on disk so far. */
    void onProgress(int what, int progress, long fileCount);

    void onFinish(int what, String filePath);

    /** Nothing in the app cancels a download, and the stand-in has no cancel, so this is not called. */
    void onCancel(int what);
}
