// Stand-in for NoHttp's Response, which no registry serves: the result of one request, or the
// exception that stopped it. Any HTTP answer counts as a success, as in NoHttp; only a failure to
// send the request or read the answer is one.
package com.yolanda.nohttp.rest;

public class Response<T> {
    private final T result;
    private final Exception exception;

    Response(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public T get() {
        return result;
    }

    public boolean isSucceed() {
        return exception == null;
    }

    public Exception getException() {
        return exception;
    }
}
