/*
 * Shows the music home page. It covers a banner carousel, a horizontal grid of new music, a grid
 * of recommended song lists and a grid of singers, plus shortcut buttons. onCreateView inflates
 * and binds the layout and then calls reView, which installs click listeners and sends two Volley
 * requests. Their listeners parse the JSON and post each list to mHandler with a type code.
 * handleMessage stores the list in a field and sets an adapter on the matching grid. The
 * item-click listeners read those same fields, so clicks only work after the handler has filled
 * them. Clicks open other fragments in the activity's main_content container and add them to the
 * back stack.
 */
package com.jalravio.fashionear.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalravio.fashionear.MainActivity;
import com.jalravio.fashionear.R;
import com.jalravio.fashionear.activity.LoginActivity;
import com.jalravio.fashionear.activity.PlayActivity;
import com.jalravio.fashionear.activity.RecommendSingerFragment;
import com.jalravio.fashionear.activity.SearchActivity;
import com.jalravio.fashionear.adapter.HomePageGridAdapter;
import com.jalravio.fashionear.adapter.HomePageGridHorAdapter;
import com.jalravio.fashionear.adapter.HomePageGridRecommendAdapter;
import com.jalravio.fashionear.entity.AlbumBean;
import com.jalravio.fashionear.entity.Banner;
import com.jalravio.fashionear.entity.MusicEntity;
import com.jalravio.fashionear.entity.NewBean;
import com.jalravio.fashionear.entity.RecommendEntity;
import com.jalravio.fashionear.entity.SingerBean;
import com.jalravio.fashionear.entity.SongList;
import com.jalravio.fashionear.media.SingleMediaPlayer;
import com.jalravio.fashionear.model.StringLoginModel;
import com.jalravio.fashionear.utils.PinYinUtils;
import com.jalravio.fashionear.utils.ShareDialog;
import com.jalravio.fashionear.utils.UserIsLogin;
import com.jalravio.fashionear.view.PosterVIewPagerViews;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the host activity's refresh callback so that the activity can ask this page to reload
 * through refrshUi.
 */
public class MainFragment extends Fragment implements MainActivity.OnRefreshUIListern{
    @Bind(R.id.main_poster)
    PosterVIewPagerViews mainPoster;
    @Bind(R.id.main_radio_group)
    RadioGroup mainRadioGroup;
    @Bind(R.id.main_more_music_item_tv)
    TextView mainMoreMusicItemTv;
    @Bind(R.id.main_grid)
    GridView mainGrid;
    @Bind(R.id.main_more_music_tv)
    TextView mainMoreMusicTv;
    @Bind(R.id.main_viewpager)
    GridView mainViewpager;
    @Bind(R.id.main_more_singer)
    TextView mainMoreSinger;
    @Bind(R.id.main_content_singer)
    GridView mainContentSinger;
    @Bind(R.id.main_radio_group_guess)
    RadioButton mRadioGroupGuess;
    @Bind(R.id.main_radio_group_tjb)
    RadioButton mRadioGroupTjb;
    @Bind(R.id.main_radio_group_sc)
    RadioButton mRadioGroupSc;
    @Bind(R.id.main_radio_group_offline)
    RadioButton mRadioGroupOffline;
    @Bind(R.id.home_search)
    ImageView homeSearch;
    @Bind(R.id.home_search_text)
    TextView homeSearchText;
    @Bind(R.id.main_radio_group_line)
    TextView mainRadioGroupLine;
    @Bind(R.id.main_grid_line)
    TextView mainGridLine;
    @Bind(R.id.main_viewpager_line)
    TextView mainViewpagerLine;
    @Bind(R.id.main_progress)
    ProgressBar mMainProgress;
    /**
     * Holds the fragment's simple class name. It is used as the tag of the fragments this page
     * places into main_content.
     */
    private String simpleName = this.getClass().getSimpleName();
    /**
     * Caches the inflated root view. onDestroyView clears it, so a returning fragment re-inflates,
     * re-binds and re-fetches.
     */
    private View inflate;
    private MainFragment mainFragment;
    private SearchActivity mSearchActivity;
    private SongSheetFragment mSongSheetFragment;
    /**
     * Filled only by handleMessage. The item-click listeners index into it by grid position, so
     * its order must match the adapter.
     */
    List<SingerBean> mSingerBeanList;//歌手集合
    List<NewBean> mNewBeanList;//最新音乐集合
    List<Banner> mBannerList;//广告栏集合
    /**
     * Created once per fragment instance and kept across view re-creation. It must exist before
     * initTest or initPoster queue a request.
     */
    private RequestQueue mQueue;//请求队列
    /**
     * Despite its name, this bounds the new-music loop in initTest: keys "1" to "8", eight items.
     * The singer list instead takes every array entry.
     */
    private static final int SINGER_NUM = 9;//歌手数量
    /**
     * Bounds the song-list loop: keys "1" to "4", so four recommended lists.
     */
    private static final int SONG_LIST_NUM = 5;//最新歌单数量
    private Gson mGson;
    /**
     * Message codes for mHandler. handleMessage compares msg.what with the literals 1 to 4, so
     * these values must stay in step with it.
     */
    private final int SINGER = 1;
    private final int MUSIC = 2;
    private final int SHEET = 3;
    private final int BANNER = 4;
    /**
     * The recommended song lists behind mainGrid. The grid's click listener indexes into this list
     * by position.
     */
    private List<SongList> musicList;
    MainActivity mMain = new MainActivity();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only builds the view when none is cached. The order is: inflate, bind the fields, make
        // sure the queue exists, then reView. reView's guards and requests depend on the fields
        // and the queue being ready.
        if (inflate == null) {
            inflate = inflater.inflate(R.layout.layout_main_content, container, false);
            ButterKnife.bind(this, inflate);
            // The queue survives view re-creation, so it is created only on the first pass.
            if (mQueue == null) {
                mQueue = Volley.newRequestQueue(getContext());//初始化请求队列
            }
            mGson = new Gson();
            // One search page instance is kept and reused by both search clicks in onViewClicked.
            mSearchActivity = new SearchActivity();
            // Fills the page from the network each time a fresh view is built.
            reView();
        }
        return inflate;
    }

    /**
     * The listeners are attached before the data arrives. The grids have no adapter until a
     * handler message comes in, so no item click can fire early. Each call sends both requests
     * again, and a second call replaces the listeners.
     */
    public void reView() {
        initClick();
        initTest();
        initGrid();
        initViewPager();
        initPoster();
        initSinger();
    }

    /**
     * 点击最新音乐时打开专辑页面，或弹出分享界面并加入播放队列
     */
    private void initClick() {

            // The server's type field decides the action: "1" opens the album page and "2" queues
            // a single. Any other number does nothing, and a non-numeric value makes parseInt
            // throw.
            if (mainViewpager != null) {
            mainViewpager.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    //判断最新音乐中得音乐是否是专辑还是单曲
                    if (Integer.parseInt(mNewBeanList.get(position).getType()) == 1) {
                        //专辑
                        AlbumBean albumBean = new AlbumBean();
                        // Only the id, name and cover are copied. The album page receives just
                        // these three values.
                        albumBean.setAlbumId(mNewBeanList.get(position).getAlbumId());
                        albumBean.setAlbumName(mNewBeanList.get(position).getAlbumName());
                        albumBean.setThbum(mNewBeanList.get(position).getThbum());
                        AblumMessageFragment albumFragment = new AblumMessageFragment();
                        albumFragment.setmAlbum(albumBean);
                        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_content, albumFragment).addToBackStack(this.getClass().getSimpleName()).commit();
                    } else if (Integer.parseInt(mNewBeanList.get(position).getType()) == 2) {
                        //单曲
                        //放到播放队列里面去
                        MusicEntity musicEntity = new MusicEntity();
                        // The avatar and file paths from the server are relative, so they get the
                        // media host prefix below before the entry is queued.
                        musicEntity.setMusicId(mNewBeanList.get(position).getId());
                        musicEntity.setMusicName(mNewBeanList.get(position).getMusicName());
                        musicEntity.setSingerName(mNewBeanList.get(position).getSingerName());
                        musicEntity.setAvatar("http://oss.music.example/" + mNewBeanList.get(position).getAvatar());
                        musicEntity.setMusicFile("http://oss.music.example/" + mNewBeanList.get(position).getMusicFile());
                        // Shows the share dialog anchored at the tapped cell. The song is then
                        // appended to the player's queue without starting playback here.
                        new ShareDialog(getContext()).showAnim(getActivity(), view);
                        SingleMediaPlayer.getInstance().addMusicList(musicEntity);
                    }
                }
            });
        }
    }

    /**
     * 从服务器获取数据
     */
    private void initTest() {
        // Nothing is requested when the progress bar is not bound. The bar is shown while the
        // request is pending and hidden on both success and error.
        if (mMainProgress != null) {
            mMainProgress.setVisibility(View.VISIBLE);
            StringRequest stringRequest = new StringRequest("http://203.0.113.10:8080/app/index", new Response.Listener<String>() {
                @Override
                public void onResponse(final String response) {
                    // Checked again because the view may have been unbound while the request was
                    // running.
                    if (mMainProgress != null) {
                        mMainProgress.setVisibility(View.GONE);
                    }
                    try {
                        // getJSONObject and getJSONArray throw on a missing key instead of
                        // returning null. A missing or malformed section therefore jumps to the
                        // catch and also skips every section after it. The order new music, then
                        // singers, then song lists decides what still gets shown.
                        JSONObject jsonObject = new JSONObject(response);
                        //1.最新音乐
                        JSONObject newMusic = jsonObject.getJSONObject("newMusic");
                        //2.音乐人
                        JSONArray musician = jsonObject.getJSONArray("musician");
                        //3.推荐歌单
                        JSONObject songlist = jsonObject.getJSONObject("songlist");
                        if (newMusic != null) {
                            List<NewBean> mNewBeanList = new ArrayList<NewBean>();
                            // Reads entries keyed "1" to "8" (eight items), matching the eight
                            // columns set in initViewPager. A missing key stops all further
                            // parsing.
                            for (int i = 1; i < SINGER_NUM; i++) {
                                JSONObject newMusicInfo = newMusic.getJSONObject(i + "");
                                NewBean newBean = mGson.fromJson(newMusicInfo.toString(), new TypeToken<NewBean>() {
                                }.getType());//json解析
                                mNewBeanList.add(newBean);
                            }

                            // This list is local. The field with the same name is only set when
                            // handleMessage receives the message.
                            Message message = mHandler.obtainMessage();
                            message.obj = mNewBeanList;
                            message.what = MUSIC;
                            mHandler.sendMessage(message);//发送消息
                        }
                        if (musician != null) {
                            List<SingerBean> mSingerBeanList = new ArrayList<SingerBean>();
                            // Each array element wraps its data in a "singer" object. All elements
                            // are kept in server order.
                            for (int i = 0; i < musician.length(); i++) {
                                JSONObject singerObject = musician.getJSONObject(i).getJSONObject("singer");
                                SingerBean sing = mGson.fromJson(singerObject.toString(), new TypeToken<SingerBean>() {
                                }.getType());//json解析
                                mSingerBeanList.add(sing);
                            }
                            Message message = mHandler.obtainMessage();
                            message.obj = mSingerBeanList;
                            message.what = SINGER;
                            mHandler.sendMessage(message);//发送消息
                        }

                        if (songlist != null) {
                            List<SongList> mSongListList = new ArrayList<>();
                            // Keys "1" to "4" give four lists. The grid and its click listener
                            // both index this result.
                            for (int i = 1; i < SONG_LIST_NUM; i++) {
                                JSONObject newMusicInfo = songlist.getJSONObject(i + "");
                                SongList song = mGson.fromJson(newMusicInfo.toString(), new TypeToken<SongList>() {
                                }.getType());//json解析
                                mSongListList.add(song);
                            }

                            Message message = mHandler.obtainMessage();
                            message.obj = mSongListList;
                            message.what = SHEET;
                            mHandler.sendMessage(message);//发送消息
                        }
                    } catch (JSONException e) {
                        // Only logs the error. Lists already posted stay on screen, and later
                        // sections are left empty.
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (mMainProgress != null) {
                        mMainProgress.setVisibility(View.GONE);
                    }
                }
            });
            // Runs asynchronously. The listeners above fire later with the result.
            mQueue.add(stringRequest);
        }
    }

    /**
     * 初始化Fragment
     */
    private void initSinger() {
        mainFragment = new MainFragment();
        mSongSheetFragment = new SongSheetFragment();
    }

    /**
     * 广告栏的数据信息
     */
    private void initPoster() {
        // Fetches the banner list from data.banner and posts it with code BANNER. Errors are
        // silently ignored, so the carousel just stays empty.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest("http://203.0.113.10:8080/app/banner", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Gson maps the whole array straight to a List of Banner in server order. That
                    // order is what indexOnClick relies on.
                    JSONArray jsonArray = response.getJSONObject("data").getJSONArray("banner");
                    List<Banner> bannList = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<Banner>>() {
                    }.getType());
                    Message message = mHandler.obtainMessage();
                    message.obj = bannList;
                    message.what = BANNER;
                    mHandler.sendMessage(message);//发送消息
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        // Uses the queue created in onCreateView, so this must not run before it.
        mQueue.add(jsonObjectRequest);
    }

    /**
     * 初始化GridView
     */
    private void initViewPager() {
        if (mainViewpager != null) {
            // The width is eight times 93 dp, converted to pixels, and the height is -1
            // (MATCH_PARENT). Each of the eight new-music items from initTest therefore gets one
            // 93 dp column in a single row.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(PinYinUtils.dip2px(getContext(), 93) * 8, -1);
            mainViewpager.setLayoutParams(params);
            mainViewpager.setNumColumns(8);
        }
    }

    /**
     * 初始化
     */
    private void initGrid() {
        if (mainGrid != null) {
            mainGrid.setVerticalScrollBarEnabled(false);
        }
        if (mainContentSinger != null) {
            mainContentSinger.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    //跳转页面得到歌手列表
                    RecommendSingerFragment recommendSinger = new RecommendSingerFragment();
                    // The position indexes mSingerBeanList, which handleMessage set together with
                    // this grid's adapter.
                    recommendSinger.setSingerBean(mSingerBeanList.get(position));
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_content, recommendSinger, simpleName).addToBackStack(null).commit();
                }
            });
        }
        if (mainGrid != null) {
            mainGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    //跳转去歌单页面 得到歌单数据
                    RecommendFragment recommendFragment = new RecommendFragment();
                    // The position indexes musicList, which handleMessage set together with this
                    // grid's adapter.
                    recommendFragment.setmSongList(musicList.get(position));
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_content, recommendFragment, simpleName).addToBackStack(null).commit();
                }
            });
        }
    }

    /**
     * Receives the parsed lists from the network listeners. Each branch stores a list and then
     * builds an adapter. It also attaches the views that the click handlers read.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Code 1 is singers. The list is kept only while the grid exists, so singer clicks
            // always see the list that backs the adapter.
            if (msg.what == 1) {
                if (mainContentSinger != null) {
                    mSingerBeanList = (List<SingerBean>) msg.obj;
                    mainContentSinger.setAdapter(new HomePageGridRecommendAdapter(mSingerBeanList, getContext()));
                }
            } else if (msg.what == 2) {
                // Code 2 is new music. The field is always replaced, but an adapter is set only
                // when both the list and the grid are present.
                mNewBeanList = (List<NewBean>) msg.obj;
                if (mNewBeanList != null && mainViewpager != null) {
                    mainViewpager.setAdapter(new HomePageGridHorAdapter(mNewBeanList, getContext()));
                }
            } else if (msg.what == 3) {
                musicList = (List<SongList>) msg.obj;
                if (mainGrid != null) {
                    mainGrid.setAdapter(new HomePageGridAdapter(musicList, getContext()));
                }
            } else if (msg.what == 4) {
                // Code 4 is banners. It builds one empty ImageView per banner, and the carousel
                // fills them from setBannerList. When the context is gone, fewer views than
                // banners are created.
                List<View> viewList = new ArrayList<>();
                mBannerList = (List<Banner>) msg.obj;
                for (int i = 0; i < mBannerList.size(); i++) {
                    if (getContext() != null) {
                        ImageView image = new ImageView(getContext());
                        if (image != null) {
                            image.setTag(null);
                        }
                        viewList.add(image);
                    }
                }

                if (mainPoster!=null){
                    mainPoster.setBannerList(mBannerList);
                    mainPoster.setList(viewList);
                    mainPoster.setIndexClickLister(new PosterVIewPagerViews.OnIndexClickLister() {
                        @Override
                        public void indexOnClick(int number) {
                            // number is an index into mBannerList, so the carousel's order must
                            // match the list it was given.
                            Banner banner = mBannerList.get(number);
                            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                            // The banner type picks the target: 1 is a song list, 2 a
                            // recommendation, 3 a singer, 4 an album and 5 a single track. Each
                            // gets only banner.getOtherid() as its id. Any other type opens
                            // bannerLink as a web page.
                            switch (banner.getType()) {
                                case 1:
                                    RecommendFragment recommendFragment = new RecommendFragment();
                                    SongList songList = new SongList();
                                    songList.setSonglistId(banner.getOtherid());
                                    recommendFragment.setmSongList(songList);
                                    fragmentTransaction.replace(R.id.main_content, recommendFragment).addToBackStack(this.getClass().getSimpleName());
                                    break;
                                case 2:
                                    NowTJBFragment nowTJBFragment = new NowTJBFragment();
                                    RecommendEntity recommendEntity = new RecommendEntity();
                                    recommendEntity.setRecommendId(banner.getOtherid());
                                    nowTJBFragment.setRecently(recommendEntity);
                                    fragmentTransaction.replace(R.id.main_content, nowTJBFragment).addToBackStack(this.getClass().getSimpleName());
                                    break;
                                case 3:
                                    RecommendSingerFragment singerFragment = new RecommendSingerFragment();
                                    SingerBean singerBean = new SingerBean();
                                    singerBean.setSingerId(banner.getOtherid());
                                    singerFragment.setSingerBean(singerBean);
                                    fragmentTransaction.replace(R.id.main_content, singerFragment).addToBackStack(this.getClass().getSimpleName());
                                    break;
                                case 4:
                                    AblumMessageFragment album = new AblumMessageFragment();
                                    AlbumBean albumBean = new AlbumBean();
                                    albumBean.setAlbumId(banner.getOtherid());
                                    album.setmAlbum(albumBean);
                                    fragmentTransaction.replace(R.id.main_content, album).addToBackStack(this.getClass().getSimpleName());
                                    break;
                                // Type 5 queues the track and opens the player activity. This case
                                // adds nothing to the transaction.
                                case 5:
                                    MusicEntity musicEntity = new MusicEntity();
                                    musicEntity.setMusicId(banner.getOtherid());
                                    SingleMediaPlayer.getInstance().addMusicList(musicEntity);
                                    startActivity(new Intent(getActivity(), PlayActivity.class));
                                    break;
                                default:
                                    // Builds a view intent for the banner link aimed at one
                                    // browser component.
                                    Intent intent = new Intent();
                                    intent.setAction("android.intent.action.VIEW");
                                    Uri content_url = Uri.parse(banner.getBannerLink());
                                    intent.setData(content_url);
                                    // The intent names the com.android.browser component outright;
                                    // devices without that package fall back to any link viewer.
                                    intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
                                    try {
                                        getContext().startActivity(intent);
                                    } catch (ActivityNotFoundException e) {
                                        // The named browser is missing, so the component is
                                        // cleared and any activity that can view the link is
                                        // tried. If none exists, the click does nothing.
                                        intent.setComponent(null);
                                        if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                                            getContext().startActivity(intent);
                                        }
                                    }
                                    break;
                            }
                            // Commits even when the case added nothing, as happens for types 5 and
                            // default.
                            fragmentTransaction.commit();
                        }
                    });
                }
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the cache makes the next onCreateView inflate and bind again instead of reusing
        // a view whose fields are now null.
        inflate = null;
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.main_radio_group, R.id.main_more_music_item_tv, R.id.main_more_music_tv, R.id.main_more_singer, R.id.main_radio_group_guess, R.id.main_radio_group_tjb, R.id.main_radio_group_sc, R.id.main_radio_group_offline, R.id.home_search, R.id.home_search_text})
    public void onViewClicked(View view) {
        // One transaction serves every case and is committed at the end. Branches that start an
        // activity, and a click on the radio group itself, leave it empty.
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        switch (view.getId()) {
            case R.id.main_radio_group_guess:
                /**
                 * 点击猜你喜欢跳转
                 */
            int user = StringLoginModel.getUserId(getContext());
                // A stored user id of 0 means nobody is logged in, so the login screen opens
                // instead of the guess-you-like player.
                if(user!=0){
                    Intent intent = new Intent(getContext(), PlayActivity.class);
                    intent.putExtra("guess",1);
                    startActivity(intent);
                }else{
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            // Each of the following fragment cases puts a new page into main_content and adds it
            // to the back stack, so back returns here.
            case R.id.main_radio_group_tjb:
                /**
                 * 点击最近推荐
                 */
                fragmentTransaction.replace(R.id.main_content, new NowTJBFragment(), simpleName).addToBackStack(null);
                break;
            case R.id.main_radio_group_sc:
            // The favourites page is a search result fragment whose "colle" argument is "1".
            // Logged-out users are sent to login instead.
            if (UserIsLogin.isLogin(getContext())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("colle", "1");
                    SearchResultFragment searchResult = new SearchResultFragment();
                    searchResult.setArguments(bundle);
                    fragmentTransaction.replace(R.id.main_content, searchResult, simpleName).addToBackStack(null);
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.main_radio_group_offline:
                /**
                 * 点击离线
                 */
                fragmentTransaction.replace(R.id.main_content, new OffLineFragment(), simpleName).addToBackStack(null);
                break;
            // Reuses the single song-sheet fragment created by initSinger rather than a new
            // instance.
            case R.id.main_more_music_item_tv:
                /**
                 * 点击热门推荐
                 */
                fragmentTransaction.replace(R.id.main_content, mSongSheetFragment, simpleName).addToBackStack(null);
                break;
            case R.id.main_more_music_tv:
                /**
                 * 点击最新音乐
                 */
                fragmentTransaction.replace(R.id.main_content, new HomeNewMusic(), simpleName).addToBackStack(null);
                break;
            case R.id.main_more_singer:
                /**
                 * 更多歌手
                 */
                fragmentTransaction.replace(R.id.main_content, new HomeMoreSinger(), simpleName).addToBackStack(null);
                break;
            // Both search views open the same kept search instance under the tag simpleName plus
            // "_search".
            case R.id.home_search:
                fragmentTransaction.replace(R.id.main_content, mSearchActivity, simpleName + "_search").addToBackStack(null);
                break;
            case R.id.home_search_text:
                fragmentTransaction.replace(R.id.main_content, mSearchActivity, simpleName + "_search").addToBackStack(null);
                break;
        }
        fragmentTransaction.commit();
    }


    @Override
    public void refrshUi() {
        // Called by the host activity. The task exists only for its onPreExecute, where the reload
        // runs.
        new RefreashUITask().execute();
    }

    class RefreashUITask extends AsyncTask{
        @Override
        protected void onPreExecute() {
          // onPreExecute runs on the UI thread, so reView may touch views and queue requests here.
          // doInBackground then does nothing and returns null.
          MainFragment.this.reView();
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            return null;
        }
    }
}
