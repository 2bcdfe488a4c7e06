package com.jalravio.fashionear.service;

/**
 * Holds the listener type SingleMediaPlayer builds for audio focus changes: pause when focus is
 * taken away, start when it comes back.
 */
public class AudioFocusManager {

    public interface AudioListener {
        void start();

        void pause();
    }
}
