// Stand-in for lzx MusicLibrary's MusicManager, which no registry serves: one in-process player over
// android.media.MediaPlayer, with the play list, the current song, the play mode (1 single loop,
// 2 random, 3 list loop) that chooses the song after next/previous/completion, the status (1 idle,
// 2 loading, 3 playing, 4 paused, 5 ended, 6 error, 7 stopped) and the listeners, told later on the
// main thread. Given a folder by init, it plays each song through an HttpProxyCacheServer that
// keeps the audio there, and shows the playing song in a notification.
package com.lzx.musiclibrary.manager;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;

import com.danikula.videocache.HttpProxyCacheServer;
import com.lzx.musiclibrary.aidl.listener.OnPlayerEventListener;
import com.lzx.musiclibrary.aidl.model.SongInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

public class MusicManager {
    private static final int STATE_IDLE = 1;
    private static final int STATE_ASYNC_LOADING = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_ENDED = 5;
    private static final int STATE_ERROR = 6;
    private static final int STATE_STOP = 7;

    private static final int PLAY_IN_SINGLE_LOOP = 1;
    private static final int PLAY_IN_RANDOM = 2;
    private static final int PLAY_IN_LIST_LOOP = 3;

    private static final int EVENT_SWITCH = 1;
    private static final int EVENT_START = 2;
    private static final int EVENT_PAUSE = 3;
    private static final int EVENT_COMPLETION = 4;
    private static final int EVENT_STOP = 5;
    private static final int EVENT_ERROR = 6;
    private static final int EVENT_LOADING = 7;

    private static final String CHANNEL = "music_library";
    private static final int NOTIFICATION_ID = 0x111;

    private static final MusicManager INSTANCE = new MusicManager();

    private final List<OnPlayerEventListener> listeners = new CopyOnWriteArrayList<>();
    private final Random random = new Random();
    private List<SongInfo> playList = new ArrayList<>();
    private SongInfo currMusic;
    private MediaPlayer player;
    private boolean prepared;
    private int status = STATE_IDLE;
    private int playMode = PLAY_IN_LIST_LOOP;
    private Context context;
    private HttpProxyCacheServer cache;

    public static MusicManager get() {
        return INSTANCE;
    }

    /** The library's setup, as the app's Application makes it: where the played audio is kept. */
    public void init(Context context, String cachePath) {
        this.context = context.getApplicationContext();
        cache = new HttpProxyCacheServer.Builder(context).cacheDirectory(new File(cachePath)).build();
        if (Build.VERSION.SDK_INT >= 26) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                    .createNotificationChannel(new NotificationChannel(CHANNEL, "Music", NotificationManager.IMPORTANCE_LOW));
        }
    }

    public static boolean isPlaying() {
        return INSTANCE.status == STATE_PLAYING;
    }

    public static boolean isCurrMusicIsPlayingMusic(SongInfo info) {
        return INSTANCE.currMusic != null && INSTANCE.currMusic.equals(info);
    }

    public void addPlayerEventListener(OnPlayerEventListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removePlayerEventListener(OnPlayerEventListener listener) {
        listeners.remove(listener);
    }

    /** The list itself: a caller may change it and hand it back with setPlayList. */
    public List<SongInfo> getPlayList() {
        return playList;
    }

    public void setPlayList(List<SongInfo> list) {
        playList = new ArrayList<>(list);
    }

    public void playMusic(List<SongInfo> list, int index) {
        setPlayList(list);
        playMusicByIndex(index);
    }

    /** Plays the song where it is in the play list, appending it when it is not there. */
    public void playMusicByInfo(SongInfo info) {
        int index = playList.indexOf(info);
        if (index < 0) {
            playList.add(info);
            index = playList.size() - 1;
        }
        playMusicByIndex(index);
    }

    /** An index outside the play list plays nothing. */
    public void playMusicByIndex(int index) {
        if (index < 0 || index >= playList.size()) {
            return;
        }
        play(playList.get(index));
    }

    public void playNext() {
        playMusicByIndex(following(1));
    }

    public void playPre() {
        playMusicByIndex(following(-1));
    }

    /** Every play mode loops, so there is a next and a previous song whenever the list has one. */
    public boolean hasNext() {
        return !playList.isEmpty();
    }

    public boolean hasPre() {
        return !playList.isEmpty();
    }

    public int getCurrPlayingIndex() {
        return currMusic == null ? -1 : playList.indexOf(currMusic);
    }

    public SongInfo getCurrPlayingMusic() {
        return currMusic;
    }

    public int getStatus() {
        return status;
    }

    public int getPlayMode() {
        return playMode;
    }

    public void setPlayMode(int mode) {
        playMode = mode;
    }

    /** Milliseconds; -1 while no song is loaded. */
    public int getDuration() {
        return prepared ? player.getDuration() : -1;
    }

    /** Milliseconds played; -1 while no song is loaded. */
    public long getProgress() {
        return prepared ? player.getCurrentPosition() : -1;
    }

    public void seekTo(int ms) {
        if (prepared) {
            player.seekTo(ms);
        }
    }

    public void pauseMusic() {
        if (status == STATE_PLAYING) {
            player.pause();
            status = STATE_PAUSED;
            dispatch(EVENT_PAUSE, null);
        }
    }

    /** Goes on from a pause; after a stop, an end or an error the current song starts again. */
    public void resumeMusic() {
        if (status == STATE_PAUSED) {
            player.start();
            status = STATE_PLAYING;
            dispatch(EVENT_START, null);
        } else if (status != STATE_PLAYING && status != STATE_ASYNC_LOADING && currMusic != null) {
            play(currMusic);
        }
    }

    public void stopMusic() {
        releasePlayer();
        status = STATE_STOP;
        dispatch(EVENT_STOP, null);
        stopNotification();
    }

    public void stopNotification() {
        if (context != null) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
        }
    }

    /** The song's name and singer, kept while it is paused too. */
    private void showNotification(SongInfo song) {
        if (context == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(android.R.drawable.ic_media_play)
                .setContentTitle(song.getSongName())
                .setContentText(song.getArtist())
                .build());
    }

    /** Back to the start: nothing loaded, an empty play list and no listeners. */
    public void reset() {
        releasePlayer();
        playList = new ArrayList<>();
        currMusic = null;
        status = STATE_IDLE;
        listeners.clear();
    }

    /** The index of the song after (step 1) or before (step -1) the current one, by the play mode. */
    private int following(int step) {
        int size = playList.size();
        if (size == 0) {
            return -1;
        }
        int current = getCurrPlayingIndex();
        if (playMode == PLAY_IN_SINGLE_LOOP && current >= 0) {
            return current;
        }
        if (playMode == PLAY_IN_RANDOM) {
            return random.nextInt(size);
        }
        if (current < 0) {
            return step > 0 ? 0 : size - 1;
        }
        return (current + step + size) % size;
    }

    private void play(SongInfo song) {
        releasePlayer();
        currMusic = song;
        status = STATE_ASYNC_LOADING;
        dispatch(EVENT_SWITCH, song);
        dispatch(EVENT_LOADING, false);
        final MediaPlayer mediaPlayer = new MediaPlayer();
        player = mediaPlayer;
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (mp != player) {
                    return;
                }
                prepared = true;
                mp.start();
                status = STATE_PLAYING;
                showNotification(currMusic);
                dispatch(EVENT_LOADING, true);
                dispatch(EVENT_START, null);
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mp != player) {
                    return;
                }
                status = STATE_ENDED;
                dispatch(EVENT_COMPLETION, null);
                playMusicByIndex(following(1));
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (mp == player) {
                    status = STATE_ERROR;
                    dispatch(EVENT_ERROR, "MediaPlayer error " + what + ", " + extra);
                }
                return true;
            }
        });
        try {
            mediaPlayer.setDataSource(cache == null ? song.getSongUrl() : cache.getProxyUrl(song.getSongUrl()));
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            status = STATE_ERROR;
            dispatch(EVENT_ERROR, String.valueOf(e.getMessage()));
        }
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
    }

    /**
     * Tells every listener, posted to the main thread also when called on it: the library's player
     * runs in its service, whose events reach the app later, never inside the call that caused them.
     */
    private void dispatch(final int event, final Object value) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                for (OnPlayerEventListener listener : listeners) {
                    switch (event) {
                        case EVENT_SWITCH:
                            listener.onMusicSwitch((SongInfo) value);
                            break;
                        case EVENT_START:
                            listener.onPlayerStart();
                            break;
                        case EVENT_PAUSE:
                            listener.onPlayerPause();
                            break;
                        case EVENT_COMPLETION:
                            listener.onPlayCompletion();
                            break;
                        case EVENT_STOP:
                            listener.onPlayerStop();
                            break;
                        case EVENT_ERROR:
                            listener.onError((String) value);
                            break;
                        case EVENT_LOADING:
                            listener.onAsyncLoading((Boolean) value);
                            break;
                    }
                }
            }
        };
        new Handler(Looper.getMainLooper()).post(task);
    }
}
