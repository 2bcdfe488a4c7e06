// Stand-in for NoHttp's NoHttp, which no registry serves: creates string requests and download
// requests, runs a request synchronously and makes download queues. Every request goes through
// java.net.HttpURLConnection, so the JVM's http.proxyHost/http.proxyPort apply. It keeps no state
// and needs no initialisation.
package com.yolanda.nohttp;

import com.yolanda.nohttp.download.DownloadQueue;
import com.yolanda.nohttp.download.DownloadRequest;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;
import com.yolanda.nohttp.rest.StringRequest;
import com.yolanda.nohttp.rest.SyncRequestExecutor;

public class NoHttp {

    public static Request<String> createStringRequest(String url, RequestMethod requestMethod) {
        return new StringRequest(url, requestMethod);
    }

    /** Runs the request on the calling thread; the response holds the result or the exception. */
    public static <T> Response<T> startRequestSync(Request<T> request) {
        return SyncRequestExecutor.execute(request);
    }

    public static DownloadQueue newDownloadQueue() {
        return new DownloadQueue();
    }

    public static DownloadRequest createDownloadRequest(String url, RequestMethod requestMethod, String fileFolder,
                                                        String filename, boolean isRange, boolean isDeleteOld) {
        return new DownloadRequest(url, requestMethod, fileFolder, filename, isRange, isDeleteOld);
    }
}
