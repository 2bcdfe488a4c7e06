// Stand-in for NoHttp's Request, which no registry serves: a url, a method and the parameters added
// to it. SyncRequestExecutor sends GET parameters in the query string and POST parameters as a
// form-encoded body, or as multipart/form-data once a FileBinary is added.
package com.yolanda.nohttp.rest;

import com.yolanda.nohttp.FileBinary;
import com.yolanda.nohttp.RequestMethod;

import java.util.ArrayList;
import java.util.List;

public abstract class Request<T> {
    final String url;
    final RequestMethod method;
    /** Parameter names and values in the order added; a value is a String or a FileBinary. */
    final List<String> keys = new ArrayList<>();
    final List<Object> values = new ArrayList<>();

    protected Request(String url, RequestMethod method) {
        this.url = url;
        this.method = method;
    }

    public void add(String key, String value) {
        keys.add(key);
        values.add(value);
    }

    public void add(String key, int value) {
        add(key, Integer.toString(value));
    }

    public void add(String key, FileBinary binary) {
        keys.add(key);
        values.add(binary);
    }

    /** There is no cache in the stand-in: every request goes to the network whatever the mode. */
    public void setCacheMode(CacheMode cacheMode) {
    }

    /** Turns the response body into the request's result type. */
    abstract T parseResponse(byte[] body, String charset) throws Exception;
}
