// Stand-in for lzx MusicLibrary's CacheConfig, which no registry serves: whether the library keeps
// each song's audio while it plays, and in which folder.
package com.lzx.musiclibrary.cache;

public class CacheConfig {
    private boolean openCacheWhenPlaying;
    private String cachePath;

    public boolean isOpenCacheWhenPlaying() {
        return openCacheWhenPlaying;
    }

    public String getCachePath() {
        return cachePath;
    }

    public static class Builder {
        private final CacheConfig config = new CacheConfig();

        public Builder setOpenCacheWhenPlaying(boolean open) {
            config.openCacheWhenPlaying = open;
            return this;
        }

        public Builder setCachePath(String path) {
            config.cachePath = path;
            return this;
        }

        public CacheConfig build() {
            return config;
        }
    }
}
