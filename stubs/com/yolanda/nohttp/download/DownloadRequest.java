// Stand-in for NoHttp's DownloadRequest, which no registry serves: which url to fetch and where to
// put it. isRange resumes a part left by an interrupted download; isDeleteOld fetches the file again
// when it is already there (otherwise the file on disk is the result).
package com.yolanda.nohttp.download;

import com.yolanda.nohttp.RequestMethod;

public class DownloadRequest {
    final String url;
    final RequestMethod method;
    final String fileFolder;
    final String fileName;
    final boolean isRange;
    final boolean isDeleteOld;

    public DownloadRequest(String url, RequestMethod requestMethod, String fileFolder, String filename,
                           boolean isRange, boolean isDeleteOld) {
        this.url = url;
        this.method = requestMethod;
        this.fileFolder = fileFolder;
        this.fileName = filename;
        this.isRange = isRange;
        this.isDeleteOld = isDeleteOld;
    }
}
