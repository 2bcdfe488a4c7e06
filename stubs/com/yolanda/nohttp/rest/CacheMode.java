// Stand-in for NoHttp's CacheMode, which no registry serves. The stand-in keeps no cache and every
// request goes to the network, which is what the one mode the app sets asks for.
package com.yolanda.nohttp.rest;

public enum CacheMode {
    ONLY_REQUEST_NETWORK
}
