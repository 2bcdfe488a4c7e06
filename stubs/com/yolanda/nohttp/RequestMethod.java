// Stand-in for NoHttp's RequestMethod, which no registry serves: the HTTP methods the app sends.
package com.yolanda.nohttp;

public enum RequestMethod {
    GET,
    POST
}
