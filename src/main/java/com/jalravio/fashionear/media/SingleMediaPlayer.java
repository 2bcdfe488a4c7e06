/*
 * Keeps one app-wide music player that owns an Android MediaPlayer, a playlist of MusicEntity
 * items with a current index mIndex, and a set of optional views it updates. A track is chosen by
 * addMusicList, up, down or aboutDown, which set mIndex and mAMusicEntity and call playNum.
 * playNum first tries the offline store and then requests the track's details over Volley; the
 * reply is posted to the handler, which rewrites the file, avatar and thumb addresses, merges the
 * entity into the list, starts playback through the cache proxy and downloads lyrics. onPrepared
 * starts the audio and the progress ticker, and onCompletion moves on according to the play mode
 * kept in the "model" preferences. The playlist and index are saved as JSON in the "play_list"
 * preferences after each change, and setmContext and setProxy have to run before any playback,
 * since their fields are used without null checks.
 */
package com.jalravio.fashionear.media;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.danikula.videocache.HttpProxyCacheServer;
import com.danikula.videocache.HttpUrlSource;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalravio.fashionear.R;
import com.jalravio.fashionear.broadcast.WifiBroadCast;
import com.jalravio.fashionear.entity.FmEntity;
import com.jalravio.fashionear.entity.MusicEntity;
import com.jalravio.fashionear.lrc.LrcView;
import com.jalravio.fashionear.service.AudioFocusManager;
import com.jalravio.fashionear.service.MusicStopService;
import com.jalravio.fashionear.utils.DownUtils;
import com.jalravio.fashionear.utils.MediaSessionManager;
import com.jalravio.fashionear.utils.OffLineMusic;
import com.jalravio.fashionear.utils.PlayHostory;
import com.jalravio.fashionear.utils.UserIsLogin;
import com.jalravio.fashionear.view.ProgressBarView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own prepared and completion listener, so each prepareAsync ends in onPrepared and
 * each track that plays to its end reaches onCompletion.
 */
public class SingleMediaPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {
    /**
     * Created lazily by the first getInstance call and shared from then on.
     */
    private static SingleMediaPlayer singleMediaPlayer;
    /**
     * Static, although it is assigned through this in setmContext; every service start, broadcast,
     * toast and preference lookup goes through it.
     */
    private static Context mContext;
    private MediaPlayer mediaPlayer;
    private OnMusicStartListern mOnMusic;
    private ImageView mPlayImg, mCircle, mFmSc;
    private ImageView mPlayCircle;
    private boolean mIsLoop = false;
    private SeekBar mSeekBar;
    private TextView mCurrTime, mSumTime;
    private LrcView mPlayLrc;
    /**
     * The what code of handler messages that carry a MusicEntity fetched by findMusic.
     */
    private final int PLAY = 2;
    private SharedPreferences mPlayListSp;
    /**
     * The playlist; entries are deduplicated through a HashSet, so MusicEntity's equals and
     * hashCode decide what counts as a duplicate.
     */
    List<MusicEntity> mMusicEntity;
    HttpProxyCacheServer proxy;
    private HttpUrlSource source;
    /**
     * Tracked by hand because MediaPlayer does not report its state; pause, reStart, stop, play
     * and seekTo check it before touching the player.
     */
    private MediaPlayerState mediaPlayerState;
    /**
     * Set to true when playNum found a playable copy of the track in the offline store.
     */
    private boolean isOff = false;
    private PlayHostory mHostory;
    private OffLineMusic mOff;
    private String mMusicUrl;
    private ProgressBarView mProBarView;
    private SetCircleImgListern mSetCircle;
    private RequestQueue queue;
    private MusicEntity mAMusicEntity;
    /**
     * Set by an offline hit in playNum or by the first toast shown when playing without wifi; once
     * true, that toast is not shown again.
     */
    private boolean isPlay = false;
    private boolean isFm;
    private FmEntity fmEntity = null;
    private SharedPreferences mIsWIfi;
    private int mPlayModel = 0;
    private AudioManager mAudioManager;
    /**
     * Opened lazily by getIint.
     */
    private SharedPreferences model;

    public MediaPlayerState getMediaPlayerState() {
        return mediaPlayerState;
    }

    public void setmPlayImg(ImageView playImg) {
        this.mPlayImg = playImg;
    }

    public void setmFmSc(ImageView mFmSc) {
        this.mFmSc = mFmSc;
    }

    public void setmPlayCircle(ImageView playCircle) {
        mPlayCircle = playCircle;
    }

    public void setmProBarView(ProgressBarView proBarView) {
        mProBarView = proBarView;
    }

    public void setmSetCircleListern(SetCircleImgListern scl) {
        mSetCircle = scl;
    }

    public FmEntity getFmEntity() {
        return fmEntity;
    }

    public void setFmEntity(FmEntity fmEntity) {
        this.fmEntity = fmEntity;
    }

    /**
     * The saved list is loaded only on first access; getLocalMusicList also restores mIndex and,
     * when that index is in range, mAMusicEntity.
     */
    public List<MusicEntity> getmMusicEntity() {
        if (mMusicEntity == null) {
            mMusicEntity = getLocalMusicList();
        }
        return mMusicEntity != null ? mMusicEntity : null;
    }

    /**
     * The id is taken from getId, falling back to getMusicId when getId is 0. Every entry whose
     * musicId or id equals it is replaced in place by the new entity, keeping its position. For
     * example, with matching entries at positions 0 and 2, both become the new entity, and the
     * deduplication below then drops the copy at position 2.
     */
    public synchronized void upMusic(MusicEntity entity) {
        int id;
        if (entity.getId() == 0) {
            id = entity.getMusicId();
        } else {
            id = entity.getId();
        }
        // Replacement and deduplication run only on a non-empty list, but the list is saved in
        // every case; the save turns a null list into an empty one.
        if (mMusicEntity != null && (mMusicEntity != null & mMusicEntity.size() > 0)) {
            for (int i = 0; i < mMusicEntity.size(); i++) {
                if (id == mMusicEntity.get(i).getMusicId() || id == mMusicEntity.get(i).getId()) {
                    mMusicEntity.remove(i);
                    mMusicEntity.add(i, entity);
                }
            }
            // set.add returns false for an entity equal to one already seen, so newList keeps the
            // first of each in the original order.
            Set set = new HashSet();
            List newList = new ArrayList();
            for (MusicEntity cd : mMusicEntity) {
                if (set.add(cd))
                    newList.add(cd);
            }
            mMusicEntity.clear();
            mMusicEntity.addAll(newList);
        }
        updataMusicListToLocal();
    }

    public void setProxy(HttpProxyCacheServer proxy) {
        this.proxy = proxy;
    }

    public void setmSeekBar(SeekBar mSeekBar) {
        this.mSeekBar = mSeekBar;
    }

    public void setmCircle(ImageView mCircle) {
        this.mCircle = mCircle;
    }

    /**
     * Replaces the whole list with a deduplicated copy, restarts at index 0 and saves; the
     * argument must not be null.
     */
    public void setmMusicEntity(List<MusicEntity> mMusicEntity) {
        Set set = new HashSet();
        List newList = new ArrayList();
        for (MusicEntity cd : mMusicEntity) {
            if (set.add(cd))
                newList.add(cd);
        }
        this.mMusicEntity = newList;
        mIndex = 0;
        updataMusicListToLocal();
    }

    public void setmCurrTime(TextView mCurrTime) {
        this.mCurrTime = mCurrTime;
    }

    public void setmSumTime(TextView mSumTime) {
        this.mSumTime = mSumTime;
    }

    private MediaSessionManager mediaSessionManager;

    /**
     * Creates the offline store, media session manager, preference handles and audio manager, and
     * then loads the saved playlist. The history store is created only once across calls.
     */
    public void setmContext(Context mContext) {
        this.mContext = mContext;
        mOff = new OffLineMusic(mContext);
        mediaSessionManager = new MediaSessionManager(mContext, this);
        mIsWIfi = mContext.getSharedPreferences("isWIfi", Context.MODE_PRIVATE);
        mPlayListSp = mContext.getSharedPreferences("play_list", Context.MODE_PRIVATE);
        if (mHostory == null) {
            mHostory = new PlayHostory(mContext);
        }
        if (mOff == null) {
            mOff = new OffLineMusic(mContext);
        }
        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        getmMusicEntity();
    }

    public MusicEntity getMusicEntity() {
        return mAMusicEntity;
    }

    public static SingleMediaPlayer getInstance() {
        if (singleMediaPlayer == null) {
            singleMediaPlayer = new SingleMediaPlayer();
        }
        return singleMediaPlayer;
    }

    public void setOnStart(OnMusicStartListern onMusic) {
        mOnMusic = onMusic;
    }

    public void setLrc(LrcView playLrc) {
        mPlayLrc = playLrc;
    }

    /**
     * The error listener returns false, and by MediaPlayer's rules a playback error then goes on
     * to onCompletion, which advances to another track.
     */
    private SingleMediaPlayer() {
        mediaPlayerState = MediaPlayerState.Idle;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                mp.getAudioSessionId();
                return false;
            }
        });
    }

    /**
     * Tells MusicStopService to show the paused state.
     */
    void sendPea() {
        Intent intent = new Intent(mContext, MusicStopService.class);
        intent.putExtra("music", "pause");
        mContext.startService(intent);
    }

    /**
     * The list and the index are written in two separate commits.
     */
    private void updataMusicListToLocal() {
        Gson gson = new Gson();
        if (mMusicEntity == null) {
            mMusicEntity = new ArrayList<>();
        }
        mPlayListSp.edit().putString("music_list", gson.toJson(mMusicEntity)).commit();
        mPlayListSp.edit().putInt("music_list_index", mIndex).commit();
    }

    /**
     * The JSON is parsed twice, so the restored mAMusicEntity is a separate object from the
     * element at mIndex in the returned list. With the default "[]", the list is empty and
     * mAMusicEntity is left unchanged.
     */
    private List<MusicEntity> getLocalMusicList() {
        Gson gson = new Gson();
        String mPlayListJson = mPlayListSp.getString("music_list", "[]");
        mIndex = mPlayListSp.getInt("music_list_index", 0);
        List<MusicEntity> tmpList = gson.fromJson(mPlayListJson, new TypeToken<List<MusicEntity>>() {
        }.getType());
        if (tmpList != null && tmpList.size() > mIndex) {
            mAMusicEntity = tmpList.get(mIndex);
        }
        return gson.fromJson(mPlayListJson, new TypeToken<List<MusicEntity>>() {
        }.getType());
    }

    /**
     * Forwards the current track's name, singer and thumb to MusicStopService; mAMusicEntity must
     * be non-null.
     */
    void sendServce(String s) {
        Intent intent = new Intent(mContext, MusicStopService.class);
        intent.putExtra("music", s);
        intent.putExtra("name", mAMusicEntity.getMusicName());
        intent.putExtra("sing", mAMusicEntity.getSingerName());
        intent.putExtra("thumb", mAMusicEntity.getThunm());
        mContext.startService(intent);
    }

    /**
     * A track not yet in the list is put at the front, and one already present keeps its place.
     * For example, with [B, C], adding A gives [A, B, C] and mIndex 0, while adding C leaves the
     * list as it is and sets mIndex to 2. The track is then written to history, fetched and played
     * by playNum, and the list is saved.
     */
    public synchronized void addMusicList(boolean isFm, MusicEntity entity) {
        this.isFm = isFm;
        if (mMusicEntity == null) {
            mMusicEntity = getLocalMusicList();
            if (mMusicEntity == null) {
                mMusicEntity = new ArrayList<>();
            }
        }
        if (!mMusicEntity.contains(entity)) {
            List<MusicEntity> tmp = new ArrayList<>();
            tmp.addAll(mMusicEntity);
            mMusicEntity.clear();
            mMusicEntity.add(entity);
            mMusicEntity.addAll(tmp);
        }
        mAMusicEntity = entity;
        mHostory.insertData(mAMusicEntity);
        mIndex = mMusicEntity.indexOf(entity);
        playNum(mAMusicEntity.getMusicId(), mContext);
        updataMusicListToLocal();
    }

    /**
     * 添加歌曲到列表并播放
     */
    public void addMusicList(MusicEntity entity) {
        addMusicList(false, entity);
    }

    /**
     * When the removed entry is the one playing, down() moves on first, using the index from
     * before the removal.
     */
    public void removeMusic(int index) {
        if (isPlaying()) {
            if (mMusicEntity.get(index).equals(mAMusicEntity)) {
                down();
            }
        }
        mMusicEntity.remove(index);
        // For example, with three tracks and mIndex 2, removing index 0 moves mIndex to 1, while
        // removing index 2 leaves two tracks, and mIndex 2 wraps to 0.
        if (index < mIndex) {
            mIndex--;
        } else if (mIndex >= mMusicEntity.size()) {
            mIndex = 0;
        }
        updataMusicListToLocal();
    }

    /**
     * Unlike removal by index, this leaves mIndex unchanged.
     */
    public void removeMusic(MusicEntity entity) {
        if (isPlaying()) {
            if (mAMusicEntity.equals(entity)) {
                down();
            }
        }
        mMusicEntity.remove(entity);
        updataMusicListToLocal();
    }

    /**
     * mAMusicEntity is cleared only when something is playing, so a paused track is still
     * remembered after the list is emptied.
     */
    public void closeMusic() {
        if (isPlaying()) {
            stop();
            mAMusicEntity = null;
        }
        mMusicEntity.clear();
        updataMusicListToLocal();
    }

    public boolean isFm() {
        return isFm;
    }

    /**
     * Modes 1 and 3 step back and wrap to the last entry (size 4, mIndex 0 gives 3), mode 2 picks
     * a random index, and any other mode value keeps mIndex and plays the same track again.
     */
    public void up() {
        if (mMusicEntity != null) {
            if (mMusicEntity.size() != 0 && mMusicEntity != null) {
                if (getIint() == 1) {
                    mIndex--;
                    if (mIndex < 0) {
                        mIndex = mMusicEntity.size() - 1;
                    }
                } else if (getIint() == 2) {
                    if (mMusicEntity.size() == 1) {
                        mIndex = 0;
                    } else if(mMusicEntity.size() > 1) {
                        mIndex = (int) (Math.random() * mMusicEntity.size());
                    }
                } else if (getIint() == 3) {
                    mIndex--;
                    if (mIndex < 0) {
                        mIndex = mMusicEntity.size() - 1;
                    }
                }
            } else {
                mIndex = 0;
                return;
            }

            mAMusicEntity = mMusicEntity.get(mIndex);
            // Passes musicId, or id when musicId is 0.
            playNum(mMusicEntity.get(mIndex).getMusicId() == 0 ? mMusicEntity.get(mIndex).getId() : mMusicEntity.get(mIndex).getMusicId(), mContext);
        }
    }

    /**
     * The player is paused only from Playing, but the "myplay" broadcast and the service update
     * are sent in every state.
     */
    public void pause() {
        if (mediaPlayerState == MediaPlayerState.Playing) {
            mediaPlayer.pause();
            if (mPlayImg != null) {
                mPlayImg.setImageResource(R.mipmap.play_while);
            }
            mediaPlayerState = MediaPlayerState.Pause;
            mediaSessionManager.updatePlaybackState();
        }
        Intent intent = new Intent();
        intent.setAction("myplay");
        intent.putExtra("pause", "pause");
        mContext.sendBroadcast(intent);
        sendPea();
    }

    /**
     * Runs after a track ends. Mode 1 steps forward, mode 2 picks a random index, and mode 3 keeps
     * the index and turns looping on. With a single track none of these run, and the same track is
     * played again.
     */
    public void aboutDown() {

        if (mMusicEntity == null || mMusicEntity.size() == 0 || mMusicEntity == null) {
            return;
        }
        if (mMusicEntity.size() > 1) {
            if (getIint() == 1) {
                if (mMusicEntity.size() == 1) {
                    mIndex = 0;
                } else if(mMusicEntity.size() > 1){
                    // For example, with three tracks at mIndex 2, this gives 3, which the check
                    // below wraps to 0.
                    mIndex++;
                }
            } else if (getIint() == 2) {
                if (mMusicEntity.size() == 1) {
                    mIndex = 0;
                } else if( mMusicEntity.size() > 1){
                    mIndex = (int) (Math.random() * mMusicEntity.size());
                }
            } else if (getIint() == 3) {
                setSingSate(true);
            }
        }
        if (mIndex >= mMusicEntity.size()) {
            mIndex = 0;
        }
        mAMusicEntity = mMusicEntity.get(mIndex);
        playNum(mMusicEntity.get(mIndex).getMusicId(), mContext);
    }

    /**
     * Position of the current track in mMusicEntity; each get is preceded by a check that wraps an
     * index past the end back to 0.
     */
    public int mIndex = 0;

    /**
     * Skips forward on request. Unlike aboutDown, mode 3 steps forward like mode 1 here, and mode
     * 2 may pick the current index again.
     */
    public void down() {
        if (mMusicEntity == null || mMusicEntity.size() == 0 || mMusicEntity == null) {
            return;
        }
        if (mMusicEntity.size() > 1) {
            if (getIint() == 1) {
                if (mMusicEntity.size() == 1) {
                    mIndex = 0;
                } else if( mMusicEntity.size() > 1){
                    mIndex++;
                }
            } else if (getIint() == 2) {
                if (mMusicEntity.size() == 1) {
                    mIndex = 0;
                } else if( mMusicEntity.size() > 1){
                    mIndex = (int) (Math.random() * mMusicEntity.size());
                }
            } else if (getIint() == 3) {
                if (mMusicEntity.size() == 1) {
                    mIndex = 0;
                } else if( mMusicEntity.size() > 1) {
                    mIndex++;
                }
            }
        }

        if (mIndex >= mMusicEntity.size()) {
            mIndex = 0;
        }
        mAMusicEntity = mMusicEntity.get(mIndex);
        playNum(mMusicEntity.get(mIndex).getMusicId(), mContext);
    }

    public void setSingSate(boolean isLoop) {
        mediaPlayer.setLooping(isLoop);
        mIsLoop = isLoop;
    }

    //开始
    public void reStart() {
        if (mediaPlayerState == MediaPlayerState.Pause) {
            mediaPlayer.start();
            if (mPlayImg != null) {
                mPlayImg.setImageResource(R.mipmap.play_stop);
            }
            mediaPlayerState = MediaPlayerState.Playing;
            mediaSessionManager.updatePlaybackState();
        } else if (mediaPlayerState == MediaPlayerState.Idle && mAMusicEntity != null) {
            addMusicList(mAMusicEntity);
        }
        Intent intent = new Intent(mContext, MusicStopService.class);
        intent.putExtra("music", "start");
        mContext.startService(intent);
    }

    //停止
    public void stop() {
        pause();
        if (mediaPlayerState == MediaPlayerState.Playing || mediaPlayerState == MediaPlayerState.Pause) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayerState = MediaPlayerState.Idle;
        }
    }

    public void play() {
        if (mediaPlayerState == MediaPlayerState.Playing || mediaPlayerState == MediaPlayerState.Pause) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayerState = MediaPlayerState.Idle;
        }
        if (mediaPlayerState == MediaPlayerState.Idle) {
            try {
                if (mMusicEntity.size() < 1) {
                    Toast.makeText(mContext, "没有拿到歌曲", Toast.LENGTH_SHORT).show();
                } else {
                    // Uses the file of the last list entry, passed through the cache proxy.
                    mediaPlayer.setDataSource(mContext, Uri.parse(proxy.getProxyUrl(mMusicEntity.get(mMusicEntity.size() - 1).getMusicFile())));
                    mediaPlayer.prepareAsync();
                    mediaPlayerState = MediaPlayerState.Prepareing;
                    mAudioManager.requestAudioFocus(soundAudioListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                }
            } catch (IOException e) {
                e.printStackTrace();

            }
        }
    }

    /**
     * Unlike play(), this also stops a player that is still preparing, so a new url replaces one
     * that has not started yet.
     */
    public void play(String url) {
        if (mediaPlayerState == MediaPlayerState.Prepareing || mediaPlayerState == MediaPlayerState.Playing || mediaPlayerState == MediaPlayerState.Pause) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayerState = MediaPlayerState.Idle;
        }
        if (mediaPlayerState == MediaPlayerState.Idle) {
            try {
                mediaPlayer.setDataSource(proxy.getProxyUrl(url));
            } catch (IOException e) {
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayerState = MediaPlayerState.Idle;
                e.printStackTrace();
                return;
            }
            mediaPlayer.prepareAsync();
            mediaPlayerState = MediaPlayerState.Prepareing;
            mAudioManager.requestAudioFocus(soundAudioListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    /**
     * Created without a Looper, so it is bound to the thread that first calls getInstance; the
     * PLAY messages and the st ticker run there.
     */
    private Handler handler = new Handler() {
        private DownUtils mDownUtils;

        public void handleMessage(android.os.Message msg) {

            if (msg.what == PLAY) {
                mAMusicEntity = (MusicEntity) msg.obj;

                // upMusic puts this same object into the list, so the address rewrites below also
                // change the list entry.
                upMusic(mAMusicEntity);

                mMusicUrl = "http://oss.media-store.example/" + mAMusicEntity.getMusicFile();
                // Drops the last four characters, the extension, and appends "-128.mp3"; for
                // example, a file path ending in "song.mp3" becomes one ending in "song-128.mp3".
                mMusicUrl = mMusicUrl.substring(0, mMusicUrl.length() - 4) + "-128.mp3";

                mAMusicEntity.setMusicFile(mMusicUrl);
                mAMusicEntity.setAvatar("http://oss.media-store.example/" + mAMusicEntity.getAvatar());
                // Appends a fixed processing query to the thumb address.
                mAMusicEntity.setThunm(mAMusicEntity.getThunm() + "?x-oss-process=style/img_search_yinyuren10px");
                // Sent after the rewrites, so the service receives the changed thumb address.
                sendServce("updata");

                // Static flag kept by WifiBroadCast.
                if (WifiBroadCast.isWIFI) {
                    play(mAMusicEntity.getMusicFile());
                } else {
                    // Off wifi, playback starts only while the "isWifi" preference is 1 (the switch
                    // on, also when unset). The toast is shown at most once per instance, and not
                    // at all once an offline hit in playNum has set isPlay.
                    if (mIsWIfi.getInt("isWifi", 1) == 1) {
                        if (!isPlay) {
                            isPlay = true;
                            Toast.makeText(mContext, R.string.play_text, Toast.LENGTH_SHORT).show();
                        }
                        play(mAMusicEntity.getMusicFile());
                    }
                }
                if (mSetCircle != null) {
                    mSetCircle.setCircle(mAMusicEntity.getThunm());
                }

                if (mDownUtils == null) {
                    mDownUtils = DownUtils.get(mContext);
                }
                // getMusicLyric must not be null. lrcEntity captures the track, because
                // mAMusicEntity may point to another track by the time the download finishes.
                if (mAMusicEntity.getMusicLyric().length() > 0) {
                    final MusicEntity lrcEntity = mAMusicEntity;
                    mDownUtils.download("http://oss.media-store.example/" + mAMusicEntity.getMusicLyric(), new DownUtils.OnDownloadListener() {
                        @Override
                        public void onDownloadSuccess(File file) {
                            lrcEntity.setMusicLyric(file.toString());
                            if (mOnMusic != null) {
                                mOnMusic.onDownSucces(file);
                            }
                            // Writes the lyric path to the list entry of the track the download
                            // was started for.
                            int lrcIndex = mMusicEntity.indexOf(lrcEntity);
                            if (lrcIndex >= 0) {
                                mMusicEntity.get(lrcIndex).setMusicLyric(lrcEntity.getMusicLyric());
                            }
                            // Records the local lyric path in the offline store under the track's
                            // musicId.
                            mOff.insertData(file.toString(), lrcEntity.getMusicId());
                        }
                    });
                }
            }
        }
    };

    /**
     * Receives an image address to show in the round cover view.
     */
    public interface SetCircleImgListern {
        public void setCircle(String url);
    }

    /**
     * Requests the track by music id together with the logged-in user id. The music object is
     * built from "data", and avatar, singerName and thumb are taken from its "singer" and "album"
     * objects. An isCollect of "1" marks the track as collected. A JSONException is logged and the
     * track is dropped, and failed requests reach the empty error listener and change nothing.
     */
    void findMusic(int id, Context context) {  //android普通的网络连接
        if (queue == null) {
            queue = Volley.newRequestQueue(context);
        }
        String url = new String("http://203.0.113.10:8080/chaoerAppTest/music/musicid?musicId=" + id + "&userId=" + UserIsLogin.getUserId(context));
        //传递请求的url
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    MusicEntity music = new Gson().fromJson(response.getJSONObject("data").toString(), new TypeToken<MusicEntity>() {
                    }.getType());
                    music.setAvatar(response.getJSONObject("data").getJSONObject("singer").getString("avatar"));
                    music.setSingerName(response.getJSONObject("data").getJSONObject("singer").getString("singerName"));
                    music.setThunm(response.getJSONObject("data").getJSONObject("album").getString("thumb"));
                    if (Integer.parseInt(response.getString("isCollect")) == 1) {
                        music.setColle(true);
                    }
                    // Playback continues in the handler's PLAY branch.
                    Message message = handler.obtainMessage();
                    message.obj = music;
                    message.what = PLAY;
                    handler.sendMessage(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        queue.add(jsonObjectRequest); //将请求添加到队列中
    }

    /**
     * Matches offline entries against mAMusicEntity's id (or musicId when id is 0), not against
     * the id argument, which is only passed on to findMusic. An entry with a file starting with
     * "http" and not ending in "null" is played as is, and one starting with "audio" gets the
     * server prefix. findMusic runs even after an offline hit, and when the PLAY reply then plays,
     * play(url) stops what the offline hit started.
     */
    void playNum(int id, Context context) {
        isOff = false;
        int mid;
        if (mAMusicEntity.getId() == 0) {
            mid = mAMusicEntity.getMusicId();
        } else {
            mid = mAMusicEntity.getId();
        }
        List<MusicEntity> data = mOff.queryData();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getId() == mid || data.get(i).getMusicId() == mid) {
                if (mSetCircle != null) {
                    mSetCircle.setCircle(data.get(i).getAvatar());
                }
                if (data.get(i).getMusicFile() != null) {
                    isPlay = true;
                    isOff = true;
                    mAMusicEntity = data.get(i);
                    if (data.get(i).getMusicFile().startsWith("http") && !data.get(i).getMusicFile().endsWith("null")) {
                        play(data.get(i).getMusicFile());
                    } else if (data.get(i).getMusicFile().startsWith("audio")) {
                        play("http://oss.media-store.example/" + data.get(i).getMusicFile());
                    }
                }
            }
        }

        findMusic(id, context);
    }

    /**
     * Tells the service playback has started, stores the entity offline, broadcasts "myplay" and
     * starts the audio. View updates and onIndexChanged happen only when an OnMusicStartListern is
     * set. mProBarView must be set, and mIndex must be in range.
     */
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        Intent intent = new Intent(mContext, MusicStopService.class);
        intent.putExtra("music", "start");
        mContext.startService(intent);
        Intent intentS = new Intent();
        intentS.setAction("myplay");
        mOff.insertData(mAMusicEntity);
        mContext.sendBroadcast(intentS);
        mediaPlayer.start();
        if (mOnMusic != null) {
            if (mPlayImg != null) {
                mPlayImg.setImageResource(R.mipmap.play_stop);
            }
            if (mPlayCircle != null) {

            }

            if (mOnMusic == null) {
                return;
            }

            if (mOnMusic != null) {
                mOnMusic.onIndexChanged(mMusicEntity.get(mIndex));
            }
            if (mSeekBar != null) {
                if (mediaPlayer.getDuration() > 0 && mediaPlayer.getDuration() > 0) {
                    // The seek bar's maximum is the duration in milliseconds, matching the
                    // positions st reports.
                    mSeekBar.setMax(mediaPlayer.getDuration());
                }
            }

        }
        mediaPlayerState = MediaPlayerState.Playing;
        mediaSessionManager.updateMetaData(mAMusicEntity);
        mediaSessionManager.updatePlaybackState();
        if (mediaPlayer.getDuration() > 0) {
            mProBarView.setMax(mediaPlayer.getDuration());
        }
        // Starts the one-second progress ticker.
        initTime();
    }

    private void initTime() {
        handler.post(st);
    }

    /**
     * The play mode, 1 by default: 1 steps in order, 2 picks at random, and 3 repeats in aboutDown
     * but steps in order in down.
     */
    int getIint() {
        if (model == null) {
            model = mContext.getSharedPreferences("model", Context.MODE_PRIVATE);
        }
        return model.getInt("model", 1);
    }

    /**
     * Resets to Idle and sets the progress bar maximum to 10. The listener is notified and audio
     * focus abandoned only when a listener is set, and aboutDown then picks the next track.
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        mediaPlayer.reset();
        mediaPlayerState = MediaPlayerState.Idle;
        mProBarView.setMax(10);
        if (mOnMusic != null) {
            mOnMusic.onNext();
            mAudioManager.abandonAudioFocus(soundAudioListener);
        }
        aboutDown();
    }

    /**
     * 获取当前播放音乐的总长度
     *
     * @return -1为异常状态
     */
    public int getDurationSate() {
        // Counts Prepareing as valid, unlike getCurrtimeSate.
        int durationSate = -1;
        if (mediaPlayerState == MediaPlayerState.Playing || mediaPlayerState == MediaPlayerState.Pause || mediaPlayerState == MediaPlayerState.Prepareing) {
            durationSate = mediaPlayer.getDuration();
        }
        return durationSate;
    }

    /**
     * 获取当前播放音乐当前时长
     *
     * @return -1为异常状态
     */
    public int getCurrtimeSate() {
        int currtimeSate = -1;
        if (mediaPlayerState == MediaPlayerState.Playing || mediaPlayerState == MediaPlayerState.Pause) {
            currtimeSate = mediaPlayer.getCurrentPosition();
        }
        return currtimeSate;
    }

    /**
     * 获取对应格式的音乐总时长00:05
     */
    public String getDurationSateString() {
        // For example, 125000 ms gives 125 s, which is 2 min 5 s, or "02:05"; minutes are not
        // capped, so an hour shows "60:00". It returns an empty string while the duration is
        // unknown.
        int durationSate = getDurationSate();
        String durationSateString = "";
        if (durationSate == -1) {

        } else {
            durationSate = durationSate / 1000;
            int fen = durationSate / 60;
            int miao = durationSate % 60;
            durationSateString = String.format("%02d", fen) + ":" + String.format("%02d", miao);
        }
        return durationSateString;
    }

    /**
     * 获取对应格式的音乐当前时长00:05
     */
    public String getCurrtimeSateString() {
        // Same formatting as the duration; 61500 ms gives "01:01", the remaining milliseconds
        // being dropped.
        int currtimeSate = getCurrtimeSate();
        String currtimeSateString = "";
        if (currtimeSate == -1) {

        } else {
            currtimeSate = currtimeSate / 1000;
            int fen = currtimeSate / 60;
            int miao = currtimeSate % 60;
            currtimeSateString = String.format("%02d", fen) + ":" + String.format("%02d", miao);
        }
        return currtimeSateString;
    }

    /**
     * 判断是否正在播放
     *
     * @return true 正在
     */
    public boolean isPlaying() {
        // Asks MediaPlayer directly rather than mediaPlayerState, so it is false while preparing
        // or paused.
        return mediaPlayer.isPlaying();
    }

    /**
     * Pushes the position to the progress bar and reposts itself every second; while the player is
     * Idle or preparing, the value passed is -1.
     */
    Runnable st = new Runnable() {
        @Override
        public void run() {
            mProBarView.setProgress((getCurrtimeSate() == 0) ? 0 : getCurrtimeSate());
            handler.postDelayed(st, 1000);
        }
    };

    /**
     * onIndexChanged fires in onPrepared with the list entry at mIndex, onNext in onCompletion,
     * and onDownSucces when a lyric file has been downloaded.
     */
    public interface OnMusicStartListern {
        void onIndexChanged(MusicEntity entity);

        void onNext();

        void onDownSucces(File file);
    }

    /**
     * Clamps to the range from 0 to the duration; for example, 999999 with a 200000 ms track seeks
     * to 200000. The call is ignored unless Playing or Paused.
     */
    public void seekTo(int time) {
        if (mediaPlayerState == MediaPlayerState.Playing || mediaPlayerState == MediaPlayerState.Pause) {
            if (time < 0) time = 0;
            else if (time > mediaPlayer.getDuration()) time = mediaPlayer.getDuration();
            mediaPlayer.seekTo(time);
            mediaSessionManager.updatePlaybackState();
        }
    }

    /**
     * Remembers whether playback was running when pause is called and resumes on start only in
     * that case.
     */
    private AudioFocusManager.AudioListener playAudioListener = new AudioFocusManager.AudioListener() {
        boolean isPlay = false;

        public void start() {
            if (isPlay)
                SingleMediaPlayer.getInstance().reStart();
        }

        @Override
        public void pause() {
            isPlay = SingleMediaPlayer.getInstance().isPlaying();
            SingleMediaPlayer.getInstance().pause();
        }
    };

    /**
     * A transient loss pauses and remembers whether audio was playing, and a later gain resumes
     * only then. A permanent loss abandons focus without pausing, and other focus changes, such as
     * ducking, are ignored.
     */
    private AudioManager.OnAudioFocusChangeListener soundAudioListener = new AudioManager.OnAudioFocusChangeListener() {
        boolean isPlay = false;

        @Override
        public void onAudioFocusChange(int focusChange) {
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                isPlay = SingleMediaPlayer.getInstance().isPlaying();
                pause();
            } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                if (isPlay)
                    reStart();
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                mAudioManager.abandonAudioFocus(soundAudioListener);
            }
        }
    };
}
