// Stand-in for NoHttp's Headers, which no registry serves: the response header fields that a
// download reports in DownloadListener.onStart. The app names it only as that parameter's type.
package com.yolanda.nohttp;

import java.util.List;
import java.util.Map;

public class Headers {
    private final Map<String, List<String>> fields;

    public Headers(Map<String, List<String>> fields) {
        this.fields = fields;
    }
}
