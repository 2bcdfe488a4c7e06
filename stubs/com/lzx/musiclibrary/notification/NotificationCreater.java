// Stand-in for lzx MusicLibrary's NotificationCreater, which no registry serves: asks the library
// for its notification of the playing song, and names the screen that a tap on it opens.
package com.lzx.musiclibrary.notification;

public class NotificationCreater {
    private String targetClass;

    public String getTargetClass() {
        return targetClass;
    }

    public static class Builder {
        private final NotificationCreater creater = new NotificationCreater();

        public Builder setTargetClass(String targetClass) {
            creater.targetClass = targetClass;
            return this;
        }

        public NotificationCreater build() {
            return creater;
        }
    }
}
