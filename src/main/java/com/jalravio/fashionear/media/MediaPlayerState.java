package com.jalravio.fashionear.media;

/**
 * States of SingleMediaPlayer's MediaPlayer: Idle, then Prepareing after prepareAsync, Playing from
 * onPrepared, Pause and back by pause/reStart, and Idle again after stop and reset.
 */
public enum MediaPlayerState {
    Idle, Prepareing, Playing, Pause
}
