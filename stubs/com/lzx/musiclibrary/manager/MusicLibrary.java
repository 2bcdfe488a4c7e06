// Stand-in for lzx MusicLibrary's MusicLibrary, which no registry serves: the app's setup of the
// library, handed to MusicManager on init.
package com.lzx.musiclibrary.manager;

import android.content.Context;

import com.lzx.musiclibrary.cache.CacheConfig;
import com.lzx.musiclibrary.notification.NotificationCreater;

public class MusicLibrary {
    private final Builder builder;

    private MusicLibrary(Builder builder) {
        this.builder = builder;
    }

    public void init() {
        MusicManager.get().init(builder.context, builder.cacheConfig, builder.creater);
    }

    public static class Builder {
        private final Context context;
        private CacheConfig cacheConfig;
        private NotificationCreater creater;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCacheConfig(CacheConfig cacheConfig) {
            this.cacheConfig = cacheConfig;
            return this;
        }

        public Builder setNotificationCreater(NotificationCreater creater) {
            this.creater = creater;
            return this;
        }

        public MusicLibrary build() {
            return new MusicLibrary(this);
        }
    }
}
