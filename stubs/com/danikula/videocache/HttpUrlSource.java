package com.danikula.videocache;

/**
 * Stand-in for AndroidVideoCache's HttpUrlSource, which no registry serves. The app only names the
 * type (an unused field of SingleMediaPlayer).
 */
public class HttpUrlSource {
}
