/*
 * Shows a music control screen over the lock screen: a clock and date line refreshed every minute,
 * the current track's name, singer and scrolling lyrics, and play/pause, previous, next, play-mode
 * and like buttons that drive the shared SingleMediaPlayer. The player calls onIndexChanged when
 * the track changes, which loads lyrics on an LrcThread whose result comes back through handler.
 * The lrc runnable then feeds the player's current time to the lyric view each second. A rightward
 * horizontal drag moves the whole window; released past a third of the screen width, it slides
 * out, disables the keyguard and finishes. The repeating runnables and the receiver are released
 * in onDestroy.
 */
package com.jalravio.fashionear.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.jalravio.fashionear.R;
import com.jalravio.fashionear.entity.MusicEntity;
import com.jalravio.fashionear.lrc.LrcRow;
import com.jalravio.fashionear.lrc.LrcThread;
import com.jalravio.fashionear.lrc.LrcView;
import com.jalravio.fashionear.media.MediaPlayerState;
import com.jalravio.fashionear.media.SingleMediaPlayer;
import com.jalravio.fashionear.model.StringLoginModel;
import com.jalravio.fashionear.utils.DrawStart;
import com.jalravio.fashionear.utils.PinYinUtils;
import com.jalravio.fashionear.utils.ToastUtils;
import com.jalravio.fashionear.utils.UserIsLogin;
import com.jalravio.fashionear.view.RoundImageView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Calendar;
import java.util.List;

public class LockActivity extends AppCompatActivity implements View.OnClickListener, SingleMediaPlayer.OnMusicStartListern {
    @Bind(R.id.play_gaosi)
    ImageView mPlayGaosi;
    @Bind(R.id.play_button_play)
    ImageView mPlayButtonPlay;

    @Bind(R.id.play_button_up)   //上一首
            ImageView mPlayButtonUp;

    @Bind(R.id.play_button_model)  //模式
            ImageView mPlayButtonModel;
    @Bind(R.id.play_bottom_menu)   //喜欢
            ImageView mPlayBottomLike;
    @Bind(R.id.play_button_next)    //下一首
            ImageView mPlayButtonNext;
    @Bind(R.id.lock_time)
    TextView mLockTime;
    @Bind(R.id.lock_day)
    TextView mLockDay;

    @Bind(R.id.lock_music_name)
    TextView mLockMusicName;

    @Bind(R.id.lock_music_author)
    TextView mLockMusicAuthor;

    @Bind(R.id.lock_aother)
    RoundImageView mLockAother;

    @Bind(R.id.lock_lrc)
    LrcView mLockLrc;
    /**
     * Preferences file "model" holding the play mode under key "model"; it is read through getIint
     * and written through putModel.
     */
    private SharedPreferences mModel;
    private SingleMediaPlayer mInstance;
    private MusicEntity mMusicEntity;
    /**
     * Main-thread handler used only for the clock runnable; lyric work goes through the separate
     * handler field.
     */
    private Handler mHandler = new Handler();
    /**
     * Play-mode codes saved in preferences; the mode button cycles 1, 2, 3 and back to 1 (list,
     * random, single).
     */
    private final int PLAY_MODEL_LIST = 0x0001;   //列表
    private final int PLAY_MODEL_RANDOM = 0x0002;   //随机
    private final int PLAY_MODEL_ONE = 0x0003;   //单曲
    /**
     * Filled by runnable each minute; year holds Calendar.DAY_OF_WEEK, not a year.
     */
    private int month;
    private int day;
    private int hour;
    private int minute;
    private int year;
    /**
     * Read once in onCreate. The like button rechecks login on every click but builds its collect
     * URLs with this saved id.
     */
    private int mUserId;
    private Colle mColle;
    private boolean isCollect = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // These flags let the window appear over the keyguard and ask the system to dismiss a
        // non-secure one.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        setContentView(R.layout.activity_lock);
        // Binding must come before iniTime and initData, because both touch the bound views.
        ButterKnife.bind(this);
        iniTime();
        mUserId = UserIsLogin.getUserId(LockActivity.this);
        // mModel must be set before initData, which reads the play mode through getIint.
        mModel = getSharedPreferences("model", MODE_PRIVATE);
        initWebSDK();
        initRecevier();
        initData();
        initClick();
        initTouch();
    }


    /**
     * Swipe state: the start point is recorded on ACTION_DOWN and the distances are recomputed on
     * each MOVE and UP. decorView is the window content that gets moved.
     */
    View decorView;
    float startX;
    float startY;
    float endX;
    float endY;

    int screenWidth;
    float distanceX;
    float distanceY;
    /**
     * Created only by an unlocking swipe; a non-null value tells onDestroy to re-enable the
     * keyguard.
     */
    KeyguardManager.KeyguardLock keyguardLock;

    /**
     * Caches the decor view and the screen width in pixels, which sets the one-third unlock
     * threshold.
     */
    private void initTouch() {

        decorView = getWindow().getDecorView();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
    }

    /**
     * Sees every touch before the child views do and always passes it on through super, so the
     * buttons still get their clicks while the same gesture can drag the window.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                endX = ev.getX();
                distanceX = endX - startX;
                endY = ev.getY();
                distanceY = Math.abs(endY - startY);

                // A rightward swipe past a third of the screen unlocks, a shorter one springs back
                if (endX - startX > 0 && distanceY < distanceX) {

                    // Integer division. With screenWidth 1080 the threshold is 360: a release at
                    // distanceX 400 slides from 400 out to 1080, while one at 200 animates back
                    // from 200 to 0.
                    if (distanceX > (screenWidth / 3)) {
                        moveOn(distanceX);

                        // Disables the keyguard while the slide-out animation runs; the activity
                        // finishes when that animation ends and onDestroy re-enables it.
                        keyguardLock = ((KeyguardManager) getSystemService(KEYGUARD_SERVICE)).newKeyguardLock("unLock");
                        keyguardLock.disableKeyguard();
                    } else {
                        backOrigin(distanceX);
                    }
                } else {
                    // A leftward or mostly vertical release snaps the window straight back with no
                    // animation.
                    decorView.setX(0);
                }


                break;


            case MotionEvent.ACTION_MOVE:

                endX = ev.getX();
                endY = ev.getY();

                distanceX = endX - startX;
                distanceY = Math.abs(endY - startY);



                // Follows the finger only while the drag is rightward and more horizontal than
                // vertical. Otherwise the window stays where the last qualifying move left it
                // until release.
                if (endX - startX > 0 && distanceY < distanceX) {

                    decorView.setX(distanceX);
                }
                break;

            default:
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Animates the decor view's X from the release offset back to 0 over 300 ms.
     */
    private void backOrigin(float distanceX) {
        ObjectAnimator.ofFloat(decorView, "X", distanceX, 0).setDuration(300).start();
    }

    /**
     * Drives decorView's X from the release offset to the full screen width over 300 ms, then
     * finishes the activity, so the screen appears to slide off to the right.
     */
    private void moveOn(final float distanceX) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(distanceX, screenWidth);
        valueAnimator.setDuration(300);
        valueAnimator.start();
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                decorView.setX((Float) animation.getAnimatedValue());
            }
        });

        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                finish();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

    }


    /**
     * Registers Colle for action "like". The activity's own play and like broadcasts use that same
     * action, so it receives them too. onDestroy unregisters it.
     */
    private void initRecevier() {

        mColle = new Colle();
        IntentFilter register = new IntentFilter();
        register.addAction("like");
        registerReceiver(mColle, register);
    }

    /**
     * All five buttons go to onClick, which dispatches on the view id. The play button starts with
     * the fm_cyy image, loaded through Glide.
     */
    private void initClick() {
        mPlayButtonPlay = (ImageView) findViewById(R.id.play_button_play);
        loadBigImage(mPlayButtonPlay, R.mipmap.fm_cyy);
        mPlayButtonPlay.setOnClickListener(this);
        mPlayBottomLike.setOnClickListener(this);
        mPlayButtonUp.setOnClickListener(this);
        mPlayButtonNext.setOnClickListener(this);
        mPlayButtonModel.setOnClickListener(this);
    }

    // Current play mode, stored in preferences
    int getIint() {
        // Falls back to PLAY_MODEL_LIST when no mode has been saved yet.
        return mModel.getInt("model", PLAY_MODEL_LIST);
    }

    void putModel(int model) {
        SharedPreferences.Editor edit = mModel.edit();
        edit.putInt("model", model);
        // commit writes to disk synchronously on the calling main thread.
        edit.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng analytics session tracking, paired with the call in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both runnables reschedule themselves. Without these removals they would keep updating
        // this activity's views after it is destroyed.
        mHandler.removeCallbacks(runnable);
        handler.removeCallbacks(lrc);
        unregisterReceiver(mColle);
        // Non-null only after an unlocking swipe; re-enabling hands the keyguard back to the
        // system.
        if (keyguardLock != null) {
            keyguardLock.reenableKeyguard();
        }
    }

    /**
     * Takes the current track from the shared player and registers this activity for track-change
     * callbacks. It shows the pause icon if music is already playing, fills the track bar, and
     * sets the mode icon from preferences.
     */
    private void initData() {
        mMusicEntity = new MusicEntity();
        mInstance = SingleMediaPlayer.getInstance();
        mMusicEntity = mInstance.getMusicEntity();
        mInstance.setOnStart(this);
        if (mInstance.isPlaying()) {
            mPlayButtonPlay.setImageResource(R.mipmap.play_stop);
            loadBigImage(mPlayButtonPlay, R.mipmap.play_stop);
        }
        initBar(mMusicEntity);
        // Both lyric text sizes are 9 dp converted to pixels for this device's density.
        mLockLrc.setTEXTSIZE(PinYinUtils.dip2px(LockActivity.this, 9));
        mLockLrc.setPlayingTextsize(PinYinUtils.dip2px(LockActivity.this, 9));
        // A stored value outside 1 to 3 matches no branch and leaves the layout's default icon.
        if (getIint() == PLAY_MODEL_LIST) {
            mPlayButtonModel.setImageResource(R.mipmap.icon_model_list);
        } else if (getIint() == PLAY_MODEL_RANDOM) {
            mPlayButtonModel.setImageResource(R.mipmap.icon_model_random);
        } else if (getIint() == PLAY_MODEL_ONE) {

            mPlayButtonModel.setImageResource(R.mipmap.icon_model_one);
        }
    }

    private void iniTime() {
        // post runs the runnable on a later turn of the main loop, after onCreate returns; from
        // then on it reschedules itself every 60 s.
        mHandler.post(runnable);
    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.play_button_play:
                // When playing, it shows the play icon and broadcasts name "stop" before pausing.
                // Otherwise it broadcasts "play" first and restarts only if the player has a list;
                // with no list it shows a toast.
                if (mInstance.getMediaPlayerState() == MediaPlayerState.Playing) {

                    mPlayButtonPlay.setImageResource(R.mipmap.play_while);
                    loadBigImage(mPlayButtonPlay, R.mipmap.play_while);
                    Intent stop = new Intent();
                    stop.setAction("like");
                    stop.putExtra("name", "stop");
                    sendBroadcast(stop);
                    mInstance.pause();
                } else {
                    Intent stop = new Intent();
                    stop.setAction("like");
                    stop.putExtra("name", "play");
                    sendBroadcast(stop);
                    if (mInstance.getmMusicEntity() == null) {
                        ToastUtils.showToast(this);

                    } else {

                        mPlayButtonPlay.setImageResource(R.mipmap.play_stop);
                        loadBigImage(mPlayButtonPlay, R.mipmap.play_stop);
                        mInstance.reStart();
                    }
                }
                break;
            case R.id.play_button_up:
                // Does nothing when the player's list is null or empty. clear empties the name,
                // singer, cover and lyrics before the switch.
                if (mInstance.getmMusicEntity() != null && mInstance.getmMusicEntity().size() >0)
                {
                    clear();
                    mInstance.up();

                }
                break;

            case R.id.play_button_model:

                // Cycles list, random, single, then back to list, updating the icon and saving the
                // next mode.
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
            case R.id.play_bottom_menu:

                // Needs a current track and a logged-in user, meaning an id other than 0. It
                // toggles the like state, broadcasts "like" or "unlike", and posts the add or
                // remove collect URL built from the track and mUserId.
                if (mMusicEntity != null) {

                    if (UserIsLogin.getUserId(LockActivity.this) != 0) {
                        if (mPlayBottomLike.isSelected()) {
                            Intent intent = new Intent();
                            intent.setAction("like");
                            intent.putExtra("name", "unlike");
                            sendBroadcast(intent);
                            isCollect = false;
                            mPlayBottomLike.setSelected(false);
                            DrawStart.postCollect(StringLoginModel.getRemoveCollectUrl(mMusicEntity, mUserId), this);
                        } else {
                            Intent intent = new Intent();
                            intent.setAction("like");
                            intent.putExtra("name", "like");
                            sendBroadcast(intent);
                            isCollect = true;
                            mPlayBottomLike.setSelected(true);
                            DrawStart.postCollect(StringLoginModel.getAddCollectUrl(mMusicEntity, mUserId), this);
                        }
                    } else {
                        Toast.makeText(LockActivity.this, "请先登录", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    ToastUtils.showToast(LockActivity.this);
                }

                break;
            case R.id.play_button_next:
                if (mInstance.getmMusicEntity() != null  && mInstance.getmMusicEntity().size() >0)
                {
                    clear();
                    mInstance.down();
                }
                break;
            default:
                break;
        }

    }

    /**
     * The time shows hour:minute with only the minute zero-padded, so 9:05 or 14:30. The date line
     * shows month, day and weekday.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {

            Calendar c = Calendar.getInstance();
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DATE);
            hour = c.get(Calendar.HOUR_OF_DAY);
            minute = c.get(Calendar.MINUTE);
            // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), and the switch below maps each to
            // a Chinese weekday character.
            year = c.get(Calendar.DAY_OF_WEEK);
            String mDay = null;
            if (minute < 10) {

                mLockTime.setText(hour + ":0" + minute);
            } else {
                mLockTime.setText(hour + ":" + minute);
            }

            switch (year) {
                case 1:
                    mDay = "日";
                    break;
                case 2:
                    mDay = "一";
                    break;
                case 3:
                    mDay = "二";
                    break;
                case 4:
                    mDay = "三";
                    break;
                case 5:
                    mDay = "四";
                    break;
                case 6:
                    mDay = "五";
                    break;
                case 7:
                    mDay = "六";
                    break;
                default:
                    break;
            }

            // Calendar months start at 0, so a MONTH of 0 displays as 1月.
            mLockDay.setText(month + 1 + "月" + day + "日    周" + mDay);
            // Reschedules itself one minute later until onDestroy removes it.
            mHandler.postDelayed(runnable, 60 * 1000);
        }

    };

    private void initWebSDK() {
        // From API 19 the status and navigation bars are made translucent, so the layout can draw
        // behind them.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    /**
     * Runs LrcThread's results on the main thread and drops any message that arrives once the
     * activity is finishing.
     */
    private Handler handler = new Handler() {

        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            if (isFinishing()) {
                return;
            }
            switch (msg.what) {
                // Only what 257 is handled; obj is cast unchecked to the list of lyric rows.
                case 257:
                    List<LrcRow> data = (List<LrcRow>) msg.obj;
                    // 把加载好的歌词设置给控件
                    mLockLrc.setLrcData(data);
                    break;
                default:
                    break;
            }
        }

    };
    /**
     * Blanks the track bar and lyric view and shows the error_play cover until the next track's
     * details arrive.
     */
    private void clear() {
        mLockMusicName.setText("");
        mLockMusicAuthor.setText("");
        mLockAother.setImageResource(R.mipmap.error_play);
        mLockLrc.setLrcData(null);

    }
    @Override
    public void onDownSucces(File file) {

    }

    @Override
    public void onNext() {

    }

    /**
     * Called by the player on a track change. It stores the new track, starts loading its lyrics
     * in the background if it has any, shows the pause icon and refreshes the bar.
     */
    @Override
    public void onIndexChanged(MusicEntity m) {
        mMusicEntity = m;
        if (mMusicEntity.getMusicLyric() != null) {
            new LrcThread(mMusicEntity.getMusicLyric(), handler).start();
        }
        mPlayButtonPlay.setImageResource(R.mipmap.play_stop);
        loadBigImage(mPlayButtonPlay, R.mipmap.play_stop);
        initBar(mMusicEntity);
    }

    /**
     * Feeds the player's current time to the lyric view every second. It is started from initBar
     * and removed in onDestroy.
     */
    Runnable lrc = new Runnable() {

        @Override
        public void run() {

            mLockLrc.setCurrendTime(mInstance.getCurrtimeSate());
            handler.postDelayed(lrc, 1000);
        }
    };

    /**
     * Does nothing for a null track. Otherwise it mirrors the track's collect flag on the like
     * button, loads lyrics when present, starts the lrc loop, and shows the name and singer.
     */
    private void initBar(MusicEntity mMusicEntity) {
        if (mMusicEntity != null) {
            if (mMusicEntity.isColle()) {
                mPlayBottomLike.setSelected(true);
            } else {
                mPlayBottomLike.setSelected(false);
            }
            if (mMusicEntity.getMusicLyric() != null) {
                new LrcThread(mMusicEntity.getMusicLyric(), handler).start();
            }
            handler.post(lrc);
            mLockMusicName.setText(mMusicEntity.getMusicName());
            mLockMusicAuthor.setText(mMusicEntity.getSingerName());
        }
    }

    public void loadBigImage(final ImageView imageView, int drawable) {
        // Glide ties this load to the activity's lifecycle.
        Glide.with(this).load(drawable).into(imageView);
    }

    /**
     * Receives action "like". Only a name extra of "like" changes anything, by selecting the like
     * button; "unlike", "play" and "stop" are ignored.
     */
    class Colle extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getExtras().getString("name").equals("like")) {
                mPlayBottomLike.setSelected(true);
            }

        }
    }
}
