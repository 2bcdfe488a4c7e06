/*
 * Drives the full-screen player view over the shared SingleMediaPlayer: onCreate binds the views,
 * reads the stored play mode, registers receivers for the "myplay", "model" and "adapLike"
 * broadcasts, and hands the seek bar, time labels, play button, lyric view and circle image to the
 * player so it can update them itself. It then either fetches a recommended track list for the
 * user or shows the player's current track and asks the server whether it is collected, the answer
 * arriving on mHandler. Track changes come back through the player listener or the "myplay"
 * broadcast, each refreshing the bar and parsing lyrics on an LrcThread whose rows return through
 * handler, while the st runnable polls the position once a second. Like state is shared by
 * isCollect, the entity's colle flag and the like button's selected state, and the play mode lives
 * in the "model" preferences file.
 */
package com.jalravio.fashionear.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalravio.fashionear.R;
import com.jalravio.fashionear.entity.MusicEntity;
import com.jalravio.fashionear.fragment.DissCussFragment;
import com.jalravio.fashionear.lrc.LrcRow;
import com.jalravio.fashionear.lrc.LrcThread;
import com.jalravio.fashionear.lrc.LrcView;
import com.jalravio.fashionear.media.MediaPlayerState;
import com.jalravio.fashionear.media.SingleMediaPlayer;
import com.jalravio.fashionear.model.StringLoginModel;
import com.jalravio.fashionear.utils.DrawStart;
import com.jalravio.fashionear.utils.PinYinUtils;
import com.jalravio.fashionear.utils.ShareDialog;
import com.jalravio.fashionear.utils.ToastUtils;
import com.jalravio.fashionear.utils.UserIsLogin;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The player calls these listener methods once registered through setOnStart in initData; the
 * first message handled by mHandler replaces this activity as the listener with an anonymous one
 * that also refetches the collect state.
 */
public class PlayActivity extends BaseActivity implements SingleMediaPlayer.OnMusicStartListern {


    @Bind(R.id.play_gaosi)
    ImageView mPlayGaosi;
    @Bind(R.id.play_down)
    ImageView mPlayDown;
    @Bind(R.id.play_share)
    ImageView pmP;
    @Bind(R.id.play_bg)
    ImageView mPlayBg;
    @Bind(R.id.play_bottom_seekbar)
    SeekBar mPlayBottomSeekbar;
    @Bind(R.id.play_bottom_now_time)
    TextView mPlayBottomNowTime;
    @Bind(R.id.play_bottom_sum_time)
    TextView mPlayBottomSumTime;
    @Bind(R.id.play_button_play)
    ImageView mPlayButtonPlay;
    @Bind(R.id.play_button_up)
    ImageView mPlayButtonUp;
    @Bind(R.id.play_button_model)
    ImageView mPlayButtonModel;
    @Bind(R.id.play_bottom_menu)
    ImageView mPlayBottomMenu;
    @Bind(R.id.play_button_next)
    ImageView mPlayButtonNext;
    @Bind(R.id.play_name_music)
    TextView mPlayNameMusic;
    @Bind(R.id.play_lrc_music)
    TextView mPlayLrcMusic;
    @Bind(R.id.play_like)
    ImageView mPlayLike;
    @Bind(R.id.play_disscuss)
    ImageView mPlayDisscuss;
    @Bind(R.id.play_circle)
    ImageView mPlayCircle;
    @Bind(R.id.mlrc)
    LrcView mlrc;

    /**
     * One player instance is shared across screens; initData gives it this activity's views, so
     * playback updates them directly between this class's own refreshes.
     */
    SingleMediaPlayer mMedia = SingleMediaPlayer.getInstance();
    /**
     * Mode codes stored under the key "model"; the model button cycles 1, 2, 3 and back to 1, and
     * the "model" broadcast maps the same codes to icons.
     */
    private final int PLAY_MODEL_LIST = 1;
    private final int PLAY_MODEL_RANDOM = 2;
    private final int PLAY_MODEL_ONE = 3;
    private MusicEntity mMusicEntity;

    /**
     * Created in initData and stopped in onDestroy; guess and reData add their requests to it.
     */
    private RequestQueue mQueue;
    private SharedPreferences mModel;
    private MyPlay myPlay;
    /**
     * Touch coordinates recorded at press and release in onTouchEvent.
     */
    private float x1, x2, y1, y2;
    // receives the parsed lyric rows from LrcThread (what == 257)
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Rows that arrive after finish has been called are dropped, so a lyric parse still
            // running when the screen closes never touches the view.
            if (!PlayActivity.this.isFinishing()) {
                switch (msg.what) {
                    case 257:
                        // Only what 257 is handled; msg.obj is cast to List<LrcRow> without a type
                        // check and handed to the lyric view as is.
                        List<LrcRow> list = (List<LrcRow>) msg.obj;
                        mlrc.setLrcData(list);
                        break;
                }
            }
        }
    };
    private BroadcastReceiver mModelbor;
    private ShareDialog mShareDialog;
    /**
     * Mirrors the like button's selected state; the like click reads it to choose between removing
     * and adding, and the adapLike receiver, mHandler and onDestroy also set it.
     */
    private boolean isCollect = false;
    private BroadcastReceiver mAdapLike;
    /**
     * Read once in onCreate and used in every request URL built here.
     */
    private int mUserId;
    private List<MusicEntity> mMusicEntityList;
    private Gson mGson = new Gson();

    @Override
    public void onIndexChanged(MusicEntity mu) {
        // mu must not be null, because getMusicLyric is called on it before any check. It becomes
        // the current track, its lyric is parsed off the UI thread with rows returning through
        // handler, and initBar then refreshes like state, seek bar, titles and timer.
        mMusicEntity = mu;
        if (mMusicEntity.getMusicLyric() != null) {
            LrcThread lrcThread = new LrcThread(mMusicEntity.getMusicLyric(), handler);
            lrcThread.start();
        }
        initBar(mMusicEntity);
    }

    @Override
    public void onNext() {

    }

    @Override
    public void onDownSucces(File file) {
        // The prefix is 23 characters, so only a file longer than 25 bytes is parsed; a missing or
        // shorter file leaves the lyric view with its current rows.
        if (file != null && file.length() > "http://oss.app.example/".length() + 2) {
            LrcThread lrcThread = new LrcThread(file, handler);
            lrcThread.start();
        }
    }


    /**
     * Refreshes the bar for mu: like button from mu's colle flag, seek bar and total time from the
     * player, a lyric parse, the titles, and then the once-a-second refresh.
     */
    void initBar(MusicEntity mu) {
        // The like state is copied only while a current track is set, and mu itself is then
        // assumed non-null.
        if (mMusicEntity != null) {
            if (mu.isColle()) {
                mPlayLike.setSelected(true);
            } else {
                mPlayLike.setSelected(false);
            }
        }
        // A duration of 0 or below means nothing is loaded, so the bar keeps its previous range
        // and total time.
        if (mMedia.getDurationSate() > 0) {
            mPlayBottomSeekbar.setProgress(mMedia.getCurrtimeSate());
            mPlayBottomSeekbar.setMax(mMedia.getDurationSate());
            mPlayBottomSumTime.setText(mMedia.getDurationSateString());
        }
        if (mu != null) {
            if (mu.getMusicLyric() != null) {
                LrcThread lrcThread = new LrcThread(mu.getMusicLyric(), handler);
                lrcThread.start();
            }
            mPlayNameMusic.setText(mu.getMusicName());
            mPlayLrcMusic.setText(mu.getSingerName());
        }
        // Each call posts st again; onDestroy removes every pending post of it at once.
        initTime();

    }

    /**
     * Last collect flag sent by the server through mHandler; 1 means collected.
     */
    private int mIsCollect;

    /**
     * Runs on the main thread for each message the Volley callbacks send: from reData with the
     * collect flag in arg1, and from guess with the track list in obj and arg1 left at 0.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!PlayActivity.this.isFinishing()) {

                // Replaces the player's listener, until now this activity, so each later track
                // change also reloads the player's list and calls reData, whose answer comes back
                // here and registers a fresh listener again.
                mMedia.setOnStart(new SingleMediaPlayer.OnMusicStartListern() {
                    @Override
                    public void onIndexChanged(MusicEntity mu) {
                        mMusicEntityList = mMedia.getmMusicEntity();
                        mMusicEntity = mu;
                        initBar(mMusicEntity);
                        if (mMusicEntity.getMusicLyric() != null) {
                            LrcThread lrcThread = new LrcThread(mMusicEntity.getMusicLyric(), handler);
                            lrcThread.start();
                        }
                        reData();
                    }

                    @Override
                    public void onDownSucces(File file) {

                    }

                    @Override
                    public void onNext() {

                    }
                });
                // Example: a reData response of "1" gives arg1 1 and a selected like button, while
                // a message from guess carries arg1 0, so the button is cleared.
                mIsCollect = msg.arg1;
                if (mIsCollect == 1) {
                    mPlayLike.setSelected(true);
                    isCollect = true;
                } else {
                    mPlayLike.setSelected(false);
                    isCollect = false;
                }
            }
        }
    };
    /**
     * Base request URL; reData and guess each build a fresh buffer before appending parameters, so
     * queries never pile up across requests.
     */
    private StringBuffer mSb = new StringBuffer("http://203.0.113.10:8080/chaoerAppTest/music/musicid?");


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: views must be bound before any step touches them, mModel must be set
        // before initData reads the mode, initModel must create the two receivers before
        // initReceiver registers them, and initIsGuess must set mGuess before initData branches on
        // it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);
        ButterKnife.bind(this);
        mModel = getSharedPreferences("model", MODE_PRIVATE);
        PushAgent.getInstance(this).onAppStart();
        mUserId = UserIsLogin.getUserId(this);
        initModel();
        initReceiver();
        initIsGuess();
        initData();
        initClikc();
    }

    /**
     * Registers myPlay for "myplay", mModelbor for "model" and mAdapLike for "adapLike"; onDestroy
     * unregisters all three.
     */
    void initReceiver() {
        myPlay = new MyPlay();
        IntentFilter myplay = new IntentFilter();
        myplay.addAction("myplay");
        registerReceiver(myPlay, myplay);
        IntentFilter register = new IntentFilter();
        register.addAction("model");
        registerReceiver(mModelbor, register);
        IntentFilter adapLike = new IntentFilter();
        adapLike.addAction("adapLike");
        registerReceiver(mAdapLike, adapLike);
    }

    private void initModel() {
        mModelbor = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing or unknown mode, read as 0, matches no case and leaves the icon
                // unchanged; the mode stored in preferences is not touched here.
                int model = intent.getIntExtra("model", 0);
                switch (model) {
                    case PLAY_MODEL_LIST:
                        mPlayButtonModel.setImageResource(R.mipmap.icon_model_list);
                        break;
                    case PLAY_MODEL_RANDOM:
                        mPlayButtonModel.setImageResource(R.mipmap.icon_model_random);
                        break;
                    case PLAY_MODEL_ONE:
                        mPlayButtonModel.setImageResource(R.mipmap.icon_model_one);
                        break;
                }
            }
        };
        mAdapLike = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The intent must carry a "like" extra, because equals is called on it directly;
                // values other than "like" and "unlike" change nothing.
                String like = intent.getStringExtra("like");
                if (like.equals("unlike")) {
                    isCollect = false;
                    mPlayLike.setSelected(false);
                } else if (like.equals("like")) {
                    isCollect = true;
                    mPlayLike.setSelected(true);
                }

            }
        };
    }

    /**
     * Tapping the lyric view or the circle image flips the same isShow flag, so either view
     * switches between the two layouts.
     */
    private void initClikc() {
        mlrc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShow) {
                    isShow = false;
                    lrcHide();
                } else {
                    isShow = true;
                    lrcShow();
                }

            }
        });
        mPlayCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShow) {
                    isShow = false;
                    lrcHide();
                } else {
                    isShow = true;
                    lrcShow();
                }

            }
        });
    }

    /**
     * Makes mPlayCircle, both titles and mPlayBg visible again; the visibility of mlrc is not
     * changed.
     */
    void lrcHide() {

        mPlayCircle.setVisibility(View.VISIBLE);
        mPlayNameMusic.setVisibility(View.VISIBLE);
        mPlayLrcMusic.setVisibility(View.VISIBLE);
        mPlayBg.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the same four views with GONE, so they also give up their layout space.
     */
    void lrcShow() {
        mPlayCircle.setVisibility(View.GONE);
        mPlayNameMusic.setVisibility(View.GONE);
        mPlayLrcMusic.setVisibility(View.GONE);
        mPlayBg.setVisibility(View.GONE);
    }

    private void initIsGuess() {
        // An intent extra "guess" of 1 makes initData fetch a recommended list; when it is absent
        // it defaults to 0 and the current track is shown.
        mGuess = getIntent().getIntExtra("guess", 0);
    }

    private int mGuess;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isCollect = false;
        // removeCallbacks drops every pending post of st, however many initTime queued, so the
        // refresh stops touching views after destroy.
        handler.removeCallbacks(st);
        if (mQueue != null) {
            // Stopping the queue halts its dispatchers, so requests still waiting in it are not
            // sent.
            mQueue.stop();
        }
        // Each receiver is unregistered only if it was created, matching the three registrations
        // in initReceiver.
        if (mModelbor != null)
            unregisterReceiver(mModelbor);
        if (mAdapLike != null) {
            unregisterReceiver(mAdapLike);
        }
        if (myPlay != null)
            unregisterReceiver(myPlay);

    }

    @Override
    public void finish() {
        super.finish();
        // No enter animation for the screen being revealed and activity_close for this one; it
        // applies to every way of closing, including the swipe and the down button.
        overridePendingTransition(0, R.anim.activity_close);
    }


    /**
     * Blanks both time labels, both titles and the lyric rows; used around track changes and by
     * the playlist dialog callback.
     */
    public void clear() {
        mPlayBottomSumTime.setText("00:00");
        mPlayBottomNowTime.setText("00:00");
        mPlayNameMusic.setText("");
        mPlayLrcMusic.setText("");
        mlrc.setLrcData(null);
    }



    private void initData() {
        mMedia.setmCircle(mPlayCircle);
        // Lyric sizes are 12 dp for ordinary lines and 15 dp for the playing line, converted to
        // pixels for this display.
        mlrc.setTEXTSIZE(PinYinUtils.dip2px(this, 12));
        mlrc.setPlayingTextsize(PinYinUtils.dip2px(this, 15));
        mShareDialog = new ShareDialog(this);

        // The stored mode, 1 when nothing was saved, picks the mode icon; any other value keeps
        // the icon from the layout.
        if (getIint() == PLAY_MODEL_LIST) {
            mPlayButtonModel.setImageResource(R.mipmap.icon_model_list);
        } else if (getIint() == PLAY_MODEL_RANDOM) {
            mPlayButtonModel.setImageResource(R.mipmap.icon_model_random);

        } else if (getIint() == PLAY_MODEL_ONE) {
            mPlayButtonModel.setImageResource(R.mipmap.icon_model_one);
        }

        mPlayBottomSeekbar
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    // 触发操作，拖动
                    public void onProgressChanged(SeekBar seekBar, int progress,
                                                  boolean fromUser) {
                        // Only user drags seek, so the setProgress calls from st, which arrive
                        // with fromUser false, never feed back into the player.
                        if (fromUser) {
                            mMedia.seekTo(progress);
                            mlrc.setCurrendTime(progress);

                        }

                    }

                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });
        // From here the player updates these views directly, including the play icon, seek bar and
        // both time labels.
        mMedia.setOnStart(this);
        mMedia.setLrc(mlrc);
        mMedia.setmPlayImg(mPlayButtonPlay);
        mMedia.setmSeekBar(mPlayBottomSeekbar);
        mMedia.setmCurrTime(mPlayBottomNowTime);
        mMedia.setmSumTime(mPlayBottomSumTime);
        // The queue must exist before guess or reData add requests below.
        mQueue = Volley.newRequestQueue(this);
        // A TextView with marquee ellipsizing scrolls only while it is selected.
        mPlayNameMusic.setSelected(true);
        // guess leaves the bar untouched until its list reaches the player; otherwise the player's
        // current track is shown and its collect state fetched.
        if (mGuess == 1) {
            guess();
        } else {
            if (mMusicEntity == null) {
                mMusicEntity = mMedia.getMusicEntity();
            }
            initBar(mMusicEntity);
            reData();
        }
    }

    void guess() {
        // Without a saved "like" preference the user is sent to CheckLikeActivity and no request
        // is made.
        SharedPreferences like = UserIsLogin.getLike(this, "userPhone");
        String strLine = like.getString("like", null);

        if (strLine != null) {
            // The query is userId set to mUserId, read once in onCreate.
            mSb = new StringBuffer("http://203.0.113.10:8080/chaoerAppTest/user/interest?").append("userId=").append(mUserId);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(mSb.toString(), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // The "data" array is parsed as a MusicEntity list; a response without it
                        // throws JSONException, which is only printed, so nothing reaches
                        // mHandler.
                        List<MusicEntity> musicEntityList = mGson.fromJson(response.getJSONArray("data").toString(), new TypeToken<List<MusicEntity>>() {
                        }.getType());
                        for (int i = 0; i < musicEntityList.size(); i++) {
                            // Relative file and avatar paths get the storage host prefix, and each
                            // entry is stamped with the current time as its add time.
                            musicEntityList.get(i).setMusicFile("http://oss.app.example/" + musicEntityList.get(i).getMusicFile());
                            musicEntityList.get(i).setmAddTime(System.currentTimeMillis());
                            musicEntityList.get(i).setAvatar("http://oss.app.example/" + musicEntityList.get(i).getAvatar());
                        }
                        if (musicEntityList != null && musicEntityList.size() > 0) {
                            // The whole list becomes the player's list and its first entry is
                            // added to play; mHandler then receives a message with arg1 0,
                            // clearing the like button.
                            mMedia.setmMusicEntity(musicEntityList);
                            mMedia.addMusicList(musicEntityList.get(0));
                        }
                        Message message = mHandler.obtainMessage();
                        message.obj = musicEntityList;
                        mHandler.sendMessage(message);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (this != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A failed request only shows a timeout toast, and the screen
                                // stays as it was.
                                Toast.makeText(PlayActivity.this, "网络请求超时", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            });
            mQueue.add(jsonObjectRequest);
        } else {
            startActivity(new Intent(this, CheckLikeActivity.class));
        }
    }


    /**
     * Handles clicks forwarded by the view binder, choosing the action by view id; the seek bar
     * and time label ids do nothing here.
     */
    @OnClick({R.id.play_button_play, R.id.play_button_up, R.id.play_button_model, R.id.play_bottom_menu, R.id.play_button_next, R.id.play_like, R.id.play_disscuss, R.id.play_share, R.id.play_down, R.id.play_bottom_seekbar, R.id.play_bottom_now_time, R.id.play_bottom_sum_time})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.play_bottom_menu:
                // The playlist dialog needs the player's list; without one a toast is shown
                // instead.
                if (mMedia.getmMusicEntity() == null) {
                    ToastUtils.showToast(this);
                    return;
                }
                mShareDialog.showPlayList(this, mMedia.getmMusicEntity(), this, "", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog's callback blanks the screen and sets fixed images on
                        // mPlayCircle, mPlayGaosi and the like button.
                        clear();
                        mPlayCircle.setImageResource(R.mipmap.bg_black);
                        mPlayGaosi.setImageResource(R.color.beijing);
                        mPlayLike.setImageResource(R.mipmap.baide_like);

                    }
                });
                break;
            case R.id.play_disscuss:
                if (mMusicEntity != null) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("musicEntity", mMusicEntity);
                    // DissCussFragment is started as an activity, with the current entity as the
                    // parcelable "musicEntity".
                    Intent intent = new Intent(this, DissCussFragment.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    ToastUtils.showToast(this);
                }
                break;
            case R.id.play_like:
                if (mMusicEntity != null) {
                    // The login check reads the user id afresh; 0 sends the user to LoginActivity
                    // without changing the like state.
                    if (UserIsLogin.getUserId(this) != 0) {
                        if (isCollect) {
                            // Removing a collect broadcasts "like" with name "unlike", clears the
                            // flag on the entity and on the player's copy, deselects the button
                            // and posts the remove URL.
                            Intent intent = new Intent();
                            intent.setAction("like");
                            intent.putExtra("name", "unlike");
                            sendBroadcast(intent);
                            isCollect = false;
                            mMusicEntity.setColle(isCollect);
                            mMedia.upMusic(mMusicEntity);
                            mPlayLike.setSelected(false);
                            DrawStart.postCollect(StringLoginModel.getRemoveCollectUrl(mMusicEntity, mUserId),this);
                        } else {
                            Intent intent = new Intent();
                            intent.setAction("like");
                            // The broadcast id is getMusicId, or getId when that is 0; reData uses
                            // the same fallback for its musicId parameter.
                            intent.putExtra("id", mMusicEntity.getMusicId() == 0 ? mMusicEntity.getId() : mMusicEntity.getMusicId());
                            intent.putExtra("name", "like");
                            sendBroadcast(intent);
                            isCollect = true;
                            mMusicEntity.setColle(isCollect);
                            mMedia.upMusic(mMusicEntity);
                            mPlayLike.setSelected(true);
                            DrawStart.postCollect(StringLoginModel.getAddCollectUrl(mMusicEntity, mUserId),this);
                        }
                    } else {
                        startActivity(new Intent(this, LoginActivity.class));
                    }
                } else {
                    ToastUtils.showToast(this);
                }
                break;
            case R.id.play_share:
                if (mMusicEntity != null) {
                    mShareDialog.showDialog(this, mMusicEntity);
                }
                break;
            case R.id.play_down:
                finish();
                break;
            case R.id.play_bottom_seekbar:
                break;
            case R.id.play_bottom_now_time:
                break;
            case R.id.play_bottom_sum_time:
                break;
            case R.id.play_button_play:
                // Pausing sends "like" with name "stop"; resuming needs a non-empty player list
                // and sends name "play" before restarting.
                if (mMedia.getMediaPlayerState() == MediaPlayerState.Playing) {
                    mPlayButtonPlay.setImageResource(R.mipmap.play_while);
                    Intent intent = new Intent();
                    intent.setAction("like");
                    intent.putExtra("name", "stop");
                    sendBroadcast(intent);
                    mMedia.pause();
                } else {
                    if(mMedia.getmMusicEntity() == null || mMedia.getmMusicEntity().size()<=0){
                        Toast.makeText(this,"播放列表为空",Toast.LENGTH_SHORT).show();
                    }else {
                        Intent intent = new Intent();
                        intent.setAction("like");
                        intent.putExtra("name", "play");
                        sendBroadcast(intent);
                        if (mMedia.getmMusicEntity() == null) {
                            ToastUtils.showToast(this);
                            return;
                        }
                        mPlayButtonPlay.setImageResource(R.mipmap.play_stop);
                        mMedia.reStart();

                    }
                }

                break;
            case R.id.play_button_up:

                // Skipping needs a non-empty player list; up clears the screen after moving, next
                // clears it before.
                if (mMedia.getmMusicEntity() != null && mMedia.getmMusicEntity().size() > 0) {
                    mMedia.up();
                    clear();
                }
                break;
            case R.id.play_button_model:
                // Example: stored mode 2 shows icon_model_one and saves 3; a stored value outside
                // 1 to 3 matches no branch, so the mode never advances.
                if (getIint() == PLAY_MODEL_LIST) {
                    mPlayButtonModel.setImageResource(R.mipmap.icon_model_random);
                    putModel(PLAY_MODEL_RANDOM);
                } else if (getIint() == PLAY_MODEL_RANDOM) {
                    mPlayButtonModel.setImageResource(R.mipmap.icon_model_one);
                    putModel(PLAY_MODEL_ONE);
                } else if (getIint() == PLAY_MODEL_ONE) {
                    mPlayButtonModel.setImageResource(R.mipmap.icon_model_list);
                    putModel(PLAY_MODEL_LIST);
                }
                break;
            case R.id.play_button_next:

                if (mMedia.getmMusicEntity() != null && mMedia.getmMusicEntity().size() > 0) {
                    clear();
                    mMedia.down();
                }
                break;
        }
    }

    int getIint() {
        // Defaults to 1, list mode, when nothing was saved.
        int aInt = mModel.getInt("model", 1);
        return aInt;
    }

    void putModel(int model) {
        SharedPreferences.Editor edit = mModel.edit();
        edit.putInt("model", model);
        // commit writes synchronously, so the next getIint sees the new mode.
        edit.commit();
    }



    // a downward swipe of more than 50px closes the player
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches that no child view consumed reach the activity. Example: a press at y 100
        // and a release at y 160 give 60, which is over 50, so the screen closes; an upward swipe
        // never does.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            x1 = event.getX();
            y1 = event.getY();
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            x2 = event.getX();
            y2 = event.getY();
            if (y2 - y1 > 50) {
                finish();
            }
        }
        return super.onTouchEvent(event);
    }
    /**
     * Sets the pause icon when already playing, then asks the server for the current track's
     * collect flag with musicId (or id when that is 0) and userId, and shows the track's titles.
     */
    void reData() {
        if (mMedia.getMediaPlayerState() == MediaPlayerState.Playing) {
            mPlayButtonPlay.setImageResource(R.mipmap.play_stop);
        }
        if (mMusicEntity != null) {
            mSb = new StringBuffer("http://203.0.113.10:8080/chaoerAppTest/music/musicid?");
            String url = mSb.append("musicId=").append(mMusicEntity.getMusicId() == 0 ? mMusicEntity.getId() : mMusicEntity.getMusicId())
                    .append("&userId=").append(mUserId).toString();
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {

                        // isCollect arrives as a string and is parsed to an int before going to
                        // mHandler as arg1; a failed request is ignored, so the like button keeps
                        // its state.
                        int isCollect = Integer.parseInt(response.getString("isCollect"));
                        Message message = mHandler.obtainMessage();
                        message.arg1 = isCollect;
                        mHandler.sendMessage(message);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            });
            mQueue.add(jsonObjectRequest);
            mPlayNameMusic.setText(mMusicEntity.getMusicName());
            mPlayLrcMusic.setText(mMusicEntity.getSingerName());

        }
    }

    // refreshes lyric position, seek bar and current time once a second
    Runnable st = new Runnable() {
        @Override
        public void run() {
            mlrc.setCurrendTime(mMedia.getCurrtimeSate());
            mPlayBottomSeekbar.setProgress(mMedia.getCurrtimeSate());
            mPlayBottomNowTime.setText(mMedia.getCurrtimeSateString());
            // Reposts itself every 1000 ms; the chain stops only when onDestroy removes st.
            handler.postDelayed(st, 1000);
        }
    };

    /**
     * false means mPlayCircle and the titles are showing; the first tap on either toggle view sets
     * it true and hides them.
     */
    private boolean isShow = false;

    private void initTime() {
        handler.post(st);
    }

    /**
     * On a "myplay" broadcast without a "pause" extra, refreshes like state, seek bar, lyric and
     * titles from the player's current track, as initBar does, but leaves mMusicEntity and the
     * timer as they are.
     */
    public class MyPlay extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getStringExtra("pause") == null) {
                MusicEntity mu = mMedia.getMusicEntity();

                if (mMusicEntity != null && mu != null) {
                    if (mu.isColle()) {
                        mPlayLike.setSelected(true);
                    } else {
                        mPlayLike.setSelected(false);
                    }
                }
                if (mMedia.getDurationSate() > 0) {
                    mPlayBottomSeekbar.setProgress(mMedia.getCurrtimeSate());
                    mPlayBottomSeekbar.setMax(mMedia.getDurationSate());
                    mPlayBottomSumTime.setText(mMedia.getDurationSateString());

                }
                if (mu != null) {
                    if (mu.getMusicLyric() != null) {
                        LrcThread lrcThread = new LrcThread(mu.getMusicLyric(), handler);
                        lrcThread.start();
                    }
                    mPlayNameMusic.setText(mu.getMusicName());
                    mPlayLrcMusic.setText(mu.getSingerName());
                }
            }
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Umeng session tracking is paired across onResume and onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
