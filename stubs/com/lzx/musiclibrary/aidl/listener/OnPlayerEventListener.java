// Stand-in for lzx MusicLibrary's OnPlayerEventListener, which no registry serves: what MusicManager
// reports about playback, on the main thread.
package com.lzx.musiclibrary.aidl.listener;

import com.lzx.musiclibrary.aidl.model.SongInfo;

public interface OnPlayerEventListener {

    /** Another song has been chosen; it starts loading. */
    void onMusicSwitch(SongInfo music);

    void onPlayerStart();

    void onPlayerPause();

    /** The song played to its end; the next one by the play mode follows. */
    void onPlayCompletion();

    void onPlayerStop();

    void onError(String errorMsg);

    /** false when a song starts loading, true once it is loaded and its duration is known. */
    void onAsyncLoading(boolean isFinishLoading);
}
