// Stand-in for NoHttp's StringRequest, which no registry serves: a request whose result is the
// response body as text, in the charset the response names (UTF-8 when it names none).
package com.yolanda.nohttp.rest;

import com.yolanda.nohttp.RequestMethod;

public class StringRequest extends Request<String> {

    public StringRequest(String url, RequestMethod requestMethod) {
        super(url, requestMethod);
    }

    @Override
    String parseResponse(byte[] body, String charset) throws Exception {
        return new String(body, charset);
    }
}
