/*
 * Connects a MediaSessionCompat to the SingleMediaPlayer so that media buttons and system
 * transport controls drive playback, and publishes the player's state and the current track back
 * to the session. The session is created and activated in the constructor. The owner calls
 * updatePlaybackState and updateMetaData whenever playback or the track changes, since nothing
 * here refreshes the session on its own, and calls release when done.
 */
package com.jalravio.fashionear.utils;

import android.content.Context;
import android.support.v4.app.NotificationCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.jalravio.fashionear.entity.MusicEntity;
import com.jalravio.fashionear.media.SingleMediaPlayer;

public class MediaSessionManager {
    private static final String TAG = "MediaSessionManager";
    /**
     * Actions advertised with every playback state, which tells controllers which commands to
     * offer.
     */
    private static final long MEDIA_SESSION_ACTIONS =
            PlaybackStateCompat.ACTION_PLAY
                    | PlaybackStateCompat.ACTION_PAUSE
                    | PlaybackStateCompat.ACTION_PLAY_PAUSE
                    | PlaybackStateCompat.ACTION_SKIP_TO_NEXT
                    | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
                    | PlaybackStateCompat.ACTION_STOP
                    | PlaybackStateCompat.ACTION_SEEK_TO;
    private NotificationCompat.Builder builder;
    private MediaSessionCompat mMediaSession;
    private Context mContext;
    private MusicEntity musicEntity;
    private SingleMediaPlayer mMediaPlayer;
    /**
     * Each transport command maps straight to one player call; stop is handled the same way as
     * pause.
     */
    private MediaSessionCompat.Callback callback = new MediaSessionCompat.Callback() {

        @Override
        public void onPlay() {
            mMediaPlayer.reStart();
        }

        @Override
        public void onPause() {
            mMediaPlayer.pause();
        }

        @Override
        public void onSkipToNext() {
            mMediaPlayer.down();
        }

        @Override
        public void onSkipToPrevious() {
            mMediaPlayer.up();
        }

        @Override
        public void onStop() {
            mMediaPlayer.pause();
        }

        @Override
        public void onSeekTo(long pos) {
            // The session's millisecond position is narrowed to int before seeking.
            mMediaPlayer.seekTo((int) pos);
        }
    };

    public MediaSessionManager(Context context, SingleMediaPlayer mediaPlayer) {
        mContext = context;
        mMediaPlayer = mediaPlayer;
        setupMediaSession();
    }

    public void release() {
        // The callback is detached first so no command reaches the player while the session is
        // torn down; the session cannot be reused after release.
        mMediaSession.setCallback(null);
        mMediaSession.setActive(false);
        mMediaSession.release();
    }

    private void setupMediaSession() {

        // The player used is the singleton from getInstance, which replaces the one passed to the
        // constructor.
        mMediaPlayer = SingleMediaPlayer.getInstance();
        mMediaSession = new MediaSessionCompat(mContext, TAG);
        mMediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS
                | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        mMediaSession.setCallback(callback);
        mMediaSession.setActive(true);
    }


    public void updatePlaybackState() {
        // Only PLAYING or PAUSED is reported, with the player's current position and speed 1.0 so
        // controllers can advance progress between updates.
        int state = mMediaPlayer.isPlaying() ?
                PlaybackStateCompat.STATE_PLAYING :
                PlaybackStateCompat.STATE_PAUSED;

        PlaybackStateCompat playbackState = new PlaybackStateCompat.Builder()
                .setActions(MEDIA_SESSION_ACTIONS)
                .setState(state, mMediaPlayer.getCurrtimeSate(), 1.0f)
                .build();
        mMediaSession.setPlaybackState(playbackState);
    }

    public void updateMetaData(MusicEntity music) {
        if (music == null) {
            // A null track clears the session's metadata.
            mMediaSession.setMetadata(null);
            return;
        }
        // Only the title and, under the album-artist key, the entity's avatar value are set.
        MediaMetadataCompat.Builder metaData = new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, music.getMusicName())
                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ARTIST, music.getAvatar());

        mMediaSession.setMetadata(metaData.build());
    }

}
