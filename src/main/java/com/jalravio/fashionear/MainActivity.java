/*
 * Hosts the app's main screen. A bottom radio group swaps four reused fragments in
 * R.id.main_content, and a circular disc image with a progress ring opens PlayActivity. A JSON
 * string left in App.CUST is turned into a detail fragment, a browser link or playback when the
 * activity resumes. onCreate sets the layout, binds the views, registers two network receivers and
 * hands the views to the shared SingleMediaPlayer and AnminUslis singletons so they can draw
 * playback state here. The inner LrcReco may pause playback and ask before playing off wifi; it
 * uses the ifShow flag shared with the activity.
 */
package com.jalravio.fashionear;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.danikula.videocache.HttpProxyCacheServer;
import com.jalravio.fashionear.activity.IndexStartActivity;
import com.jalravio.fashionear.activity.PlayActivity;
import com.jalravio.fashionear.activity.RecommendSingerFragment;
import com.jalravio.fashionear.broadcast.WifiBroadCast;
import com.jalravio.fashionear.cache.App;
import com.jalravio.fashionear.entity.AlbumBean;
import com.jalravio.fashionear.entity.MusicEntity;
import com.jalravio.fashionear.entity.RecommendEntity;
import com.jalravio.fashionear.entity.SingerBean;
import com.jalravio.fashionear.entity.SongList;
import com.jalravio.fashionear.fragment.AblumMessageFragment;
import com.jalravio.fashionear.fragment.AlbumListFragment;
import com.jalravio.fashionear.fragment.FmFragment;
import com.jalravio.fashionear.fragment.MainFragment;
import com.jalravio.fashionear.fragment.MineFragment;
import com.jalravio.fashionear.fragment.NowTJBFragment;
import com.jalravio.fashionear.fragment.RecommendFragment;
import com.jalravio.fashionear.fragment.TJBHomeFragment;
import com.jalravio.fashionear.media.MediaPlayerState;
import com.jalravio.fashionear.media.SingleMediaPlayer;
import com.jalravio.fashionear.service.LockService;
import com.jalravio.fashionear.utils.AnminUslis;
import com.jalravio.fashionear.view.ProgressBarView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.socialize.UMShareAPI;

import de.hdodenhof.circleimageview.CircleImageView;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements
        SingleMediaPlayer.SetCircleImgListern{

    @Bind(R.id.main_circle)
    CircleImageView mCircle;
    @Bind(R.id.main_progress)
    ProgressBarView mProgress;
    @Bind(R.id.main_radio_music_sheet)
    RadioButton mainRadioMusicSheet;
    @Bind(R.id.main_radio_fm)
    RadioButton mainRadioFm;
    @Bind(R.id.main_radio_tjb)
    RadioButton mainRadioTjb;
    @Bind(R.id.main_radio_mine)
    RadioButton mainRadioMine;
    @Bind(R.id.main_radio_group)
    RadioGroup mainRadioGroup;
    private SingleMediaPlayer mediaPlayer;
    /**
     * Assigned in onCreate before initData runs, because initData checks a tab and that fires the
     * tab listener, which uses this manager.
     */
    FragmentManager mSupportFragmentManager;
    /**
     * The four tab fragments are created once in initData, so every tab switch re-attaches the
     * same instances.
     */
    MainFragment mMainFragment;
    FmFragment mFMFragment;
    NowTJBFragment mTJBFragment;
    MineFragment mMineFragment;
    private WifiBroadCast mWifiBroadCast;
    private LrcReco mLrc;
    /**
     * Preferences file "isWIfi"; LrcReco reads its int key "isWifi" from it.
     */
    private SharedPreferences mIsWIfi;
    /**
     * Stays null if getProxy threw in onCreate, and is passed to the player as it is.
     */
    private HttpProxyCacheServer mProxy;
    private AnminUslis instance;
    private int i = 0;
    /**
     * True while LrcReco's mobile-data dialog is open. That receiver sets it and clears it in its
     * wifi branch.
     */
    private boolean ifShow = false;
    /**
     * Tag under which the mine fragment is added, so onActivityResult can find it by tag.
     */
    private static final String CODE_RESULT_REQUEST = "0xa2";
    public static MediaPlayerState oldmediaPlayerState = null;
    private final String TAG = "share";

    @Override
    protected void onResume() {
        super.onResume();

        // App.CUST holds a JSON string with "type" and "otherid". It is handled once and then
        // cleared, so a later resume does not open the same target again.
        if (App.CUST!=null){
            initGetIntent(App.CUST);
            App.CUST=null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so the status bar flag is reapplied each time.
        initWebSDK();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The start screen is launched over this activity before the layout is set, and this
        // activity keeps initialising underneath it.
        Intent intent = new Intent(MainActivity.this, IndexStartActivity.class);
        startActivity(intent);
        setContentView(R.layout.activity_main);
        PushAgent.getInstance(this).onAppStart();
        mIsWIfi = getSharedPreferences("isWIfi", Context.MODE_PRIVATE);
        Intent s = new Intent(MainActivity.this, LockService.class);
        startService(s);
        initWifi();
        // Views must be bound before initEvent and initData, because both dereference them.
        ButterKnife.bind(this);
        // Any failure while building the cache proxy is only printed, leaving mProxy null.
        try {
            mProxy = getProxy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        initEvent();
        // The tab listener is attached first and this manager is set next. The initData call that
        // follows checks the first tab, so both must already be in place.
        mSupportFragmentManager = getSupportFragmentManager();
        initData();
        initGetIJsInent(); //记录外部链接打开时携带的URI信息
        MobclickAgent.setCheckDevice(false);
        MobclickAgent.setDebugMode(true); //调试模式下打开logcat 日志
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
    }

    /**
     * 判断点击的链接是否有数据，如果有数据就获取
     */
    private void initGetIJsInent() {
        // Only ACTION_VIEW intents that carry data are examined. The URI and its scheme, host and
        // port are logged and nothing else is done with them. getPort returns -1 when the URI has
        // no port.
        Intent i_getvalue = getIntent();
        String action = i_getvalue.getAction();
        if (Intent.ACTION_VIEW.equals(action)) {
            Uri uri = i_getvalue.getData();
            if (uri != null) {
                String uri_data = uri.toString();

                Log.e(TAG, "uri:" + uri_data);
                String scheme = uri.getScheme();
                Log.e(TAG, "scheme: " + scheme);
                String host = uri.getHost();
                Log.e(TAG, "host: " + host);
                int port = uri.getPort();
                Log.e(TAG, "port: " + port);
            }
        }
    }


    /**
     * Parses getId as JSON and opens whatever its "type" selects. "otherid" serves as the id of a
     * song list, ranking, singer, album, song or album owner. Both fields are read as strings and
     * parsed to int, and otherid is parsed for every type, so even a link payload needs it. A
     * JSONException, such as a missing key, is printed and nothing opens.
     */
    private void initGetIntent(String getId) {
        try {
            JSONObject jsonObject = new JSONObject(getId);
            int otherid = Integer.parseInt(jsonObject.getString("otherid"));
            // One transaction serves every case. Cases that start an activity, and types other
            // than 0 to 7, leave it empty, and it is still committed at the end.
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();


            // Example: {"type":"3","otherid":"12"} puts a singer fragment for singer 12 into the
            // content area and pushes it onto the back stack, so Back returns to the tab beneath
            // it.
            switch (Integer.parseInt(jsonObject.getString("type"))){
                case 0:
                    //使用功能,启动URL
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(jsonObject.getString("link"));
                    intent.setData(content_url);
                    // The stock browser is tried first. If it does not resolve, the component is
                    // cleared so the system picks any app that handles the link.
                    intent.setClassName("com.android.browser","com.android.browser.BrowserActivity");
                    if (intent.resolveActivity(getPackageManager()) == null) {
                        intent.setComponent(null);
                    }
                    startActivity(intent);
                    break;
                case 1:
                   //歌单信息

                    RecommendFragment recommendFragment =new RecommendFragment();
                    SongList songList = new SongList();
                    songList.setSonglistId(otherid);
                    recommendFragment.setmSongList(songList);
                    fragmentTransaction.replace(R.id.main_content,recommendFragment).addToBackStack(getClass().getSimpleName());
                    // check fires the tab listener, which pops the back stack and commits its own
                    // replace first. This transaction is committed afterwards, so the song list
                    // ends up on top of the main fragment. If the tab was already checked, the
                    // listener does not run.
                    mainRadioGroup.check(R.id.main_radio_music_sheet);
                    break;
                case 2:
                    //推荐榜信息
                    if  (mTJBFragment!=null){
                        RecommendEntity recommendEntity =new RecommendEntity();
                        recommendEntity.setRecommendId(otherid);
                        mTJBFragment.setRecently(recommendEntity);
                    }
                    mainRadioGroup.check(R.id.main_radio_tjb);
                    break;
                case 3:
                    //歌手信息
                    RecommendSingerFragment reSing  =new RecommendSingerFragment();
                    SingerBean singerBean = new SingerBean();
                    singerBean.setSingerId(otherid);
                    reSing.setSingerBean(singerBean);
                    fragmentTransaction.replace(R.id.main_content,reSing).addToBackStack(getClass().getSimpleName());
                    mainRadioGroup.check(R.id.main_radio_music_sheet);
                    break;
                case 4:
                    //专辑消息
                    AblumMessageFragment album = new AblumMessageFragment();
                    AlbumBean albumBean = new AlbumBean();
                    albumBean.setAlbumId(otherid);
                    album.setmAlbum(albumBean);
                    fragmentTransaction.replace(R.id.main_content,album).addToBackStack(getClass().getSimpleName());
                    mainRadioGroup.check(R.id.main_radio_music_sheet);
                    break;
                case 5:
                    //播放歌曲
                    MusicEntity musicEntity = new MusicEntity();
                    musicEntity.setMusicId(otherid);
                    Intent lockscreen = new Intent(this, PlayActivity.class);
                    lockscreen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Only the song id is set. The song is appended to the shared player's list
                    // before PlayActivity opens in a new task.
                    SingleMediaPlayer.getInstance().addMusicList(musicEntity);
                    startActivity(lockscreen);
                    break;
                case 6:
                    //专辑列表
                    Bundle bundle =new Bundle();
                    // The album list receives the id through its arguments under "singId" rather
                    // than through a setter.
                    bundle.putInt("singId",otherid);
                    AlbumListFragment albumListFragment = new AlbumListFragment();
                    albumListFragment.setArguments(bundle);
                    fragmentTransaction.replace(R.id.main_content,albumListFragment).addToBackStack(getClass().getSimpleName());
                    mainRadioGroup.check(R.id.main_radio_music_sheet);
                    break;
                case 7:
                    //推荐榜首页
                    TJBHomeFragment tjbHomeFragment = new TJBHomeFragment();
                    fragmentTransaction.replace(R.id.main_content,tjbHomeFragment).addToBackStack(getClass().getSimpleName());
                    mainRadioGroup.check(R.id.main_radio_tjb);
                    break;

            }
            fragmentTransaction.commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * 回调专辑图片
     * @param url
     */
    @Override
    public void setCircle(String url) {
        // Called back by the player with the current cover URL, and from initData; it only logs
        // the URL.
        Log.e("cir",url);
    }

    void initWifi() {
        // Listens for wifi state, network state and connectivity changes. This receiver and
        // LrcReco are both unregistered in onDestroy.
        mWifiBroadCast = new WifiBroadCast();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        filter.addAction("android.net.wifi.STATE_CHANGE");
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(mWifiBroadCast, filter);
        // WifiBroadCast passes the change on to LrcReco with a "wifi" or "gprs" extra.
        mLrc = new LrcReco();
        registerReceiver(mLrc, new IntentFilter("wifi"));
    }

    /**
     * Receives the app's own "wifi" action. A wifi extra closes an open warning; a gprs extra may
     * pause playback and show the warning.
     */
    class LrcReco extends BroadcastReceiver {
        private AlertDialog.Builder mListDialog;
        private AlertDialog mShowDialog;

        @Override
        public void onReceive(Context context, Intent intent) {
            // The intent must carry extras. The wifi key is checked first, so an intent holding
            // both keys is treated as wifi.
            if (intent.getExtras().getString("wifi") != null) {
                //已连接wifi时关闭提示框
                if (ifShow){
                    mShowDialog.dismiss();
                    ifShow = false;
                }
            } else if (intent.getExtras().getString("gprs")!= null){
                // A stored isWifi of 0 (the switch off; a missing key reads as 1, on) means ask
                // before playing off wifi. ifShow keeps a second dialog from opening while one is
                // up.
                if (mIsWIfi.getInt("isWifi", 1)==0 && !ifShow){
                    // Playback is paused while the user decides. The first item restarts it only
                    // if nothing is playing by then; the second item just closes the dialog.
                    if (SingleMediaPlayer.getInstance().isPlaying()){
                        SingleMediaPlayer.getInstance().pause();
                    }
                    String[] items = {"确定","取消"};
                    mListDialog = new AlertDialog.Builder(context);
                    mListDialog.setTitle("当前非wifi环境下播放，是否还要继续播放");
                    mListDialog.setItems(items, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case 0:
                                    if (!SingleMediaPlayer.getInstance().isPlaying()){
                                        SingleMediaPlayer.getInstance().reStart();
                                    }

                                    break;
                                case 1:
                                    dialog.dismiss();
                                    break;
                            }
                        }
                    });
                    // Set just before the dialog is shown, and cleared only by the wifi branch
                    // above.
                    ifShow = true;
                    mShowDialog = mListDialog.show();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both receivers registered in initWifi are released here, since unregistering a receiver
        // that is not registered throws IllegalArgumentException. mLrc is nulled after it is
        // released.
        if (mLrc != null) {
            unregisterReceiver(mLrc);
            mLrc = null;
        }
        if (mWifiBroadCast != null) {
            unregisterReceiver(mWifiBroadCast);
        }

    }

    private void initWebSDK() {
        // Applied from onStart; below API 19 the window is left unchanged.
        if (Build.VERSION.SDK_INT >= 19) {
            // api 19 及以上使用半透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    private HttpProxyCacheServer getProxy() {

        // Delegates to App.getProxy, passing the application context rather than the activity.
        return App.getProxy(getApplicationContext());
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void initData() {
        // Links the shared player and AnminUslis to this screen's disc image and progress ring,
        // then builds any missing tab fragments and shows the main one. It must run after views
        // are bound and after mSupportFragmentManager is set.
        mediaPlayer = SingleMediaPlayer.getInstance();
        instance = AnminUslis.getInstance();
        instance.setmActivity(MainActivity.this);
        instance.setmCircle(mCircle);
        mediaPlayer.setmProBarView(mProgress);
        mediaPlayer.setmCircle(mCircle);
        mediaPlayer.setmContext(this);
        mediaPlayer.setProxy(mProxy);
        mediaPlayer.setmSetCircleListern(MainActivity.this);
        // The default disc image is shown first. A cover URL reaches setCircle only when the
        // player's list is non-empty and it has a current entity.
        mCircle.setImageResource(R.mipmap.guangpan);
        if (mediaPlayer.getmMusicEntity().size() > 0) {
            if (mediaPlayer.getMusicEntity() != null) {
                String url = mediaPlayer.getMusicEntity().getThunm();
                setCircle(url);  //设置头像
            }
        }


        mProgress.setMax(100);
        mProgress.setCricleProgressColor(getResources().getColor(R.color.colorAccent));
        mProgress.setRoundWidth(9);
        if (mMainFragment == null) {
            mMainFragment = new MainFragment();
        }
        if (mFMFragment == null) {
            mFMFragment = new FmFragment();
        }
        if (mTJBFragment == null) {
            mTJBFragment = new NowTJBFragment();
        }
        if (mMineFragment== null) {
            mMineFragment = new MineFragment();
        }

        // Logging out in the mine tab checks the music sheet tab, whose listener swaps the main
        // fragment back in.
        mMineFragment.setOnLoginOutListern(new MineFragment.OnLoginOutListern() {
            @Override
            public void onLoginOut() {
                mainRadioMusicSheet.setChecked(true);
            }
        });

        Bundle bundle = new Bundle();
        bundle.putString("main","main");
        // setArguments must be called before the fragment is first added, which is why this
        // happens here during setup.
        mTJBFragment.setArguments(bundle);
        // This check fires the tab listener, which already replaces the content with
        // mMainFragment; the transaction below repeats that replace.
        mainRadioMusicSheet.setChecked(true);
        FragmentTransaction fragmentTransaction = mSupportFragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.main_content, mMainFragment);
        fragmentTransaction.commit();
    }

    private void initEvent() {
        // Each tab change first pops the whole back stack, dropping any detail fragments opened
        // from links, then replaces the content with that tab's fragment. An id not listed commits
        // an empty transaction.
        mainRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                FragmentTransaction fragmentTransaction = mSupportFragmentManager.beginTransaction();
                switch (checkedId) {
                    case R.id.main_radio_music_sheet:
                        MainActivity.this.getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        fragmentTransaction.replace(R.id.main_content, mMainFragment);
                        break;
                    case R.id.main_radio_fm:
                        MainActivity.this.getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        fragmentTransaction.replace(R.id.main_content, mFMFragment);
                        break;
                    case R.id.main_radio_tjb:
                        MainActivity.this.getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        fragmentTransaction.replace(R.id.main_content, mTJBFragment);
                        break;
                    case R.id.main_radio_mine:

                        MainActivity.this.getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        // The tag lets onActivityResult find this fragment while it is attached.
                        fragmentTransaction.replace(R.id.main_content, mMineFragment,CODE_RESULT_REQUEST);
                        break;
                }
                fragmentTransaction.commit();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        boolean zuizhong =true;
        // With a detail fragment stacked, Back pops one entry. Otherwise it opens the home screen
        // and shows a toast instead of finishing this activity. The back key is always reported as
        // handled; other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getSupportFragmentManager().getBackStackEntryCount() >= 1){
                getSupportFragmentManager().popBackStack();
            }else {
                Intent newInent = new Intent(Intent.ACTION_MAIN);
                newInent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                newInent.addCategory(Intent.CATEGORY_HOME);
                startActivity(newInent);
                Toast.makeText(this,"程序退回到桌面运行",Toast.LENGTH_SHORT).show();
            }


        }else {
            zuizhong = super.onKeyDown(keyCode,event);
        }
        return  zuizhong;
    }

    @OnClick({R.id.main_circle, R.id.main_radio_music_sheet, R.id.main_radio_fm, R.id.main_radio_tjb, R.id.main_radio_mine})
    public void onViewClicked(View view) {
        FragmentTransaction fragmentTransaction = mSupportFragmentManager.beginTransaction();
        // The disc opens PlayActivity with the open animation. The music sheet button refreshes
        // the main fragment and returns to it even when its tab is already checked, a case in
        // which the group listener does not fire. The other tab ids fall through to the group
        // listener, and an empty transaction is committed.
        switch (view.getId()) {
            case R.id.main_circle:
                Intent intent = new Intent(MainActivity.this, PlayActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_open, 0);
                break;
            case R.id.main_radio_music_sheet:
                new RefreashUITask().execute();
                MainActivity.this.getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                fragmentTransaction.replace(R.id.main_content, mMainFragment);
                mainRadioMusicSheet.setChecked(true);
                break;
        }
        fragmentTransaction.commit();

    }
    /**
     * Calls mMainFragment.reView from onPreExecute, which runs on the UI thread; the background
     * step does nothing.
     */
    class RefreashUITask extends AsyncTask {
        @Override
        protected void onPreExecute() {
            mMainFragment.reView();
            super.onPreExecute();
        }
        @Override
        protected Object doInBackground(Object[] params) {
            return null;
        }
    }
    public interface OnRefreshUIListern{
        void refrshUi();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A missing mine fragment is created here, but results are forwarded by tag lookup
        // instead.
        if (mMineFragment==null) mMineFragment = new MineFragment();
        //在碎片中接收返回结果
        Fragment childFragment = getSupportFragmentManager().findFragmentByTag(CODE_RESULT_REQUEST);
        if (childFragment !=null)
            childFragment.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

    }
}
