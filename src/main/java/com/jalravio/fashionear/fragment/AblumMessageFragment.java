/*
 * Shows one album: the page receives an AlbumBean, asks the server for that album's tracks,
 * details, other albums, review count and collect state, then fills the header, track list and a
 * one-row grid of other albums. The Volley response is parsed into an AlumList and handed to
 * mHandler, whose handleMessage stores the pieces, sizes the grid, sets both adapters and calls
 * initUi. Clicks on the views open the singer, comments, share dialog or another album, play
 * tracks, expand the description, or toggle the collect state. setmAlbum must be called before the
 * view is created, or the album must come back from saved state, because initData reads its id.
 */
package com.jalravio.fashionear.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalravio.fashionear.R;
import com.jalravio.fashionear.activity.LoginActivity;
import com.jalravio.fashionear.activity.RecommendSingerFragment;
import com.jalravio.fashionear.adapter.OffLineAdapter;
import com.jalravio.fashionear.adapter.SingerAlbumAdapter;
import com.jalravio.fashionear.entity.AlbumBean;
import com.jalravio.fashionear.entity.AlumList;
import com.jalravio.fashionear.entity.MusicEntity;
import com.jalravio.fashionear.entity.SingerBean;
import com.jalravio.fashionear.media.SingleMediaPlayer;
import com.jalravio.fashionear.utils.DrawStart;
import com.jalravio.fashionear.utils.ShareDialog;
import com.jalravio.fashionear.utils.TimeToDay;
import com.jalravio.fashionear.utils.UserIsLogin;
import com.jalravio.fashionear.view.CustomGridView;
import com.jalravio.fashionear.view.CustomListView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专辑页展示
 */
public class AblumMessageFragment extends Fragment implements View.OnClickListener {

    @Bind(R.id.bar_back)
    ImageView mBarBack;
    @Bind(R.id.bar_text)
    TextView mBarText;
    @Bind(R.id.album_head)
    ImageView mAlbumHead;
    @Bind(R.id.album_tittle)
    TextView mAlbumTittle;
    @Bind(R.id.album_yuedui)
    TextView mAlbumYuedui;
    @Bind(R.id.album_day)
    TextView mAlbumDay;
    @Bind(R.id.album_message)
    TextView mAlbumMessage;
    @Bind(R.id.album_open)
    TextView mAlbumOpen;                    //展开全部
    @Bind(R.id.album_list)
    CustomListView mAlbumListView;
    @Bind(R.id.album_introduce)
    TextView mAlbumIntroduce;
    @Bind(R.id.album_gridview)
    CustomGridView mAlbumGridview;

    @Bind(R.id.recommend_green_like)
    TextView mRecommendGreenLike;
    @Bind(R.id.recommend_green_discuss)
    TextView mRecommendGreenDiscuss;
    @Bind(R.id.recommend_green_share)
    ImageView mRecommendGreenShare;
    @Bind(R.id.recommend_reset)
    ImageView mRecommendReset;
    @Bind(R.id.album_scroll)
    ScrollView mAlbumScroll;
    private View view;

    AlbumBean mAlbumBean;                //后台专辑信息
    List<MusicEntity> mEntityList;                   //后台音乐信息
    List<AlbumBean> mAlbumList;
    private AlbumBean mAlbum;                     //传过来的专辑信息
    private OffLineAdapter mLineAdapter;            //获取音乐信息
    private ShareDialog mShareDialog;               //分享

    private DissCussFragment mDissCussFragment;     //评论
    private int mLine;                              //行数
    private RequestQueue mQueue;
    private int mCollectnum;
    private int mUserId;
    AlumList mAlumList;
    boolean isColle = false;
    Gson gson;

    private boolean isOpen = false;//判断是不是展开的了
    /**
     * Receives the AlumList built in onResponse; every screen field filled after loading is set
     * from here, so the UI is built once per successful response.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mAlumList = (AlumList) msg.obj;
            if (mAlumList != null) {
                // isCollect arrives as a string, so it is parsed; any value other than 1 leaves
                // isColle unchanged.
                if (Integer.parseInt(mAlumList.getIsCollect()) == 1) {
                    isColle = true;
                }
                mEntityList = mAlumList.getMusicEntityList();
                mAlbumBean = mAlumList.getAlbumBean();
                mAlbumList = mAlumList.getAlbumBeanList();
                initWight();                                     //设置宽度
                //设置猜你喜欢
                mAlbumGridview.setAdapter(new SingerAlbumAdapter(mAlbumList, getContext()));
                // The list adapter gets the album cover URL built from the thumb path, so every
                // track row can show that cover.
                mLineAdapter = new OffLineAdapter(mEntityList, getContext(), "http://cdn.example/" + mAlbumBean.getThumb() + "?x-oss-process=style/img_tuijiangedan_fengmian230px");
                mAlbumListView.setAdapter(mLineAdapter);
                initUi();
            }
        }
    };

    /**
     * Fixes the grid's width so all other albums sit in one row, for example 1080 px screen width
     * and 4 albums gives 1080 / 3 = 360, times 4 = 1440 px wide, with 4 columns; the division
     * happens first and truncates.
     */
    void initWight() {
        //所有专辑排成一行，每项占屏幕宽度的三分之一
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(wm.getDefaultDisplay().getWidth() / 3
                * mAlbumList.size(), ViewGroup.LayoutParams.MATCH_PARENT);
        mAlbumGridview.setLayoutParams(params);
        mAlbumGridview.setNumColumns(mAlbumList.size());
    }

    /**
     * Fills the header texts from mAlbumBean and mAlumList; it needs handleMessage to have set
     * both first.
     */
    private void initUi() {
        //没有猜你喜欢时隐藏
        if (mAlbumList.size() < 1) {
            mAlbumIntroduce.setVisibility(View.GONE);
        }

        mRecommendGreenDiscuss.setText(mAlumList.getReview() + "");
        mCollectnum = mAlbumBean.getCollect();
        mRecommendGreenLike.setText(mCollectnum + "");
        mAlbumTittle.setText(mAlbumBean.getAlbumName());
        mAlbumIntroduce.setText(getActivity().getResources().getString(R.string.string_more_music));
        // Release time is converted only when the string is longer than 8 characters; otherwise
        // the day view keeps its layout text.
        if (mAlbumBean.getReleasesTime().length() > 8) {
            mAlbumDay.setText(TimeToDay.strToTime(mAlbumBean.getReleasesTime()));
        }
        mAlbumYuedui.setText(mAlbumBean.getSingerBean().getSingerName());
        mAlbumMessage.setText(mAlbumBean.getDesc());
        // Posted rather than run directly, so the line count is read after the description has
        // been laid out; before layout getLineCount can report 0 and the collapse check would
        // fail.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // mLine keeps the full line count so the expand click can restore it, for example
                // 5 lines: shown as 3, expanded back to 5.
                mLine = mAlbumMessage.getLineCount();
                if (mLine > 3) {
                    mAlbumMessage.setLines(3);
                } else {
                    mAlbumOpen.setVisibility(View.GONE);
                }
            }
        });
    }


    /**
     * Has to be called before the fragment's view is created, because initData reads this album's
     * id.
     */
    public void setmAlbum(AlbumBean mAlbum) {
        this.mAlbum = mAlbum;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mShareDialog = new ShareDialog(getContext());
        gson = new Gson();
        // After the fragment is recreated the setter has not been called again, so the album comes
        // back from the bundle saved in onSaveInstanceState.
        if (mAlbum == null && savedInstanceState != null) {
            mAlbum = savedInstanceState.getParcelable("album");
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("album", mAlbum);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The order matters: views must be bound before initData and initClick touch them.
        view = inflater.inflate(R.layout.layout_album_message, container, false);

        ButterKnife.bind(this, view);
        initData();
        initClick();
        return view;
    }

    private void initClick() {
        mRecommendGreenShare.setOnClickListener(this);
        mRecommendGreenLike.setOnClickListener(this);
        mRecommendReset.setOnClickListener(this);
        mAlbumYuedui.setOnClickListener(this);
        mBarBack.setOnClickListener(this);
        mAlbumOpen.setOnClickListener(this);
        mRecommendGreenDiscuss.setOnClickListener(this);
        // Tapping a track puts the CDN prefix on its file path once, stamps the time it was added,
        // queues it in the shared player and refreshes the list.
        mAlbumListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The startsWith check keeps repeated taps on the same entry from adding the
                // prefix twice.
                if (!mEntityList.get(position).getMusicFile().startsWith("http://cdn.example/")) {
                    mEntityList.get(position).setMusicFile("http://cdn.example/" + mEntityList.get(position).getMusicFile());
                }
                mEntityList.get(position).setmAddTime(System.currentTimeMillis());
                SingleMediaPlayer.getInstance().addMusicList(mEntityList.get(position));
                mLineAdapter.notifyDataSetChanged();
            }
        });
        // Tapping another album opens a new instance of this fragment for it in place of this one,
        // on the back stack so Back returns here.
        mAlbumGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                //打开所选专辑
                AblumMessageFragment ablumMessageFragment = new AblumMessageFragment();
                ablumMessageFragment.setmAlbum(mAlbumList.get(position));
                FragmentManager manager = getFragmentManager();

                FragmentTransaction transaction = manager.beginTransaction();
                transaction.replace(R.id.main_content, ablumMessageFragment, this.getClass().getSimpleName())
                        .addToBackStack(null)
                        .commit();
            }
        });
    }

    /**
     * Builds the album request from mAlbum's id and the stored user id, then runs it on a new
     * Volley queue tagged with this fragment.
     */
    private void initData() {
        mUserId = UserIsLogin.getUserId(getContext());
        mBarText.setText(R.string.string_search_album);
        mQueue = Volley.newRequestQueue(getContext());

        String url = "http://203.0.113.10:8080/chaoerAppTest/album/" + "albumid?albumId=" + mAlbum.getAlbumId() + "&userId=" + UserIsLogin.getUserId(getContext());

        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    AlumList alumList = new AlumList();
                    // The response has data (album details with a nested singer object), music,
                    // otherAlbum, reviewNum and isCollect at its top level; a missing key throws
                    // JSONException, and then nothing is sent to the handler.
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject data = jsonObject.getJSONObject("data");
                    JSONArray music = jsonObject.getJSONArray("music");
                    JSONArray otherAlbum = jsonObject.getJSONArray("otherAlbum");

                    List<MusicEntity> musicEntityList = gson.fromJson(music.toString().toString(),
                            new TypeToken<List<MusicEntity>>() {
                            }.getType());
                    AlbumBean albumBean = gson.fromJson(data.toString().toString(),
                            new TypeToken<AlbumBean>() {
                            }.getType());
                    List<AlbumBean> albumBeanList = gson.fromJson(otherAlbum.toString().toString(),
                            new TypeToken<List<AlbumBean>>() {
                            }.getType());
                    SingerBean singerBean = gson.fromJson(data.getJSONObject("singer").toString().toString(),
                            new TypeToken<SingerBean>() {
                            }.getType());
                    alumList.setReview(jsonObject.getString("reviewNum"));
                    alumList.setIsCollect(jsonObject.getString("isCollect"));
                    // The like view is marked selected here, before the handler runs, so it
                    // reflects the collect state as soon as the response is parsed.
                    if (Integer.parseInt(jsonObject.getString("isCollect")) == 1) {
                        mRecommendGreenLike.setSelected(true);
                    }
                    // The singer is parsed on its own and attached to the album, so later code can
                    // get it through getSingerBean.
                    albumBean.setSingerBean(singerBean);
                    alumList.setAlbumBean(albumBean);
                    alumList.setMusicEntityList(musicEntityList);
                    alumList.setAlbumBeanList(albumBeanList);
                    // The parsed data reaches the UI only through this message, so everything in
                    // handleMessage waits for the response.
                    Message message = mHandler.obtainMessage();
                    message.obj = alumList;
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
        stringRequest.setTag(this);
        mQueue.add(stringRequest);
    }

    /**
     * Redraws the track list on return to the page, since the player's state may have changed
     * while the page was away.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mLineAdapter != null) {
            mLineAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Cancels requests tagged with this fragment and drops pending handler work before unbinding,
     * so a late response or posted line check does not reach views that have been unbound.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mQueue.cancelAll(this);
        mQueue.stop();
        mHandler.removeCallbacksAndMessages(null);
        ButterKnife.unbind(this);
    }


    /**
     * Appends the user id, type 2 and the album id to a base URL that already ends in "?", for
     * example userId 7 and album 12 give "...deletecollect?userId=7&type=2&albumId=12"; mAlbumBean
     * must already be loaded.
     */
    String getUrl(String s) {
        StringBuffer sb = new StringBuffer(s);
        sb.append("userId=").append(mUserId)
                .append("&type=2").append("&albumId=")
                .append(mAlbumBean.getAlbumId());
        return sb.toString();
    }

    @Override
    public void onClick(View view) {
        // A transaction is started on each click, but only the singer branch commits it.
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction transition = fragmentManager.beginTransaction();
        switch (view.getId()) {
            case R.id.bar_back:
                fragmentManager.popBackStack();
                break;
            case R.id.album_open:
                // Switches the description between 3 lines and the full mLine count saved in
                // initUi, swapping the button text to match.
                if (isOpen) {
                    mAlbumMessage.setLines(3);
                    mAlbumOpen.setText(R.string.string_open);
                    isOpen = false;
                } else {
                    mAlbumMessage.setLines(mLine);
                    mAlbumOpen.setText(R.string.string_close);
                    isOpen = true;
                }
                break;
            case R.id.recommend_reset:
                // Plays the whole album: the first track is queued and the entire track list
                // becomes the player's list; with no tracks loaded, only the dialog animation
                // runs.
                mShareDialog.showAnim(getActivity(), mRecommendReset);
                if (mEntityList != null && !mEntityList.isEmpty()) {
                    SingleMediaPlayer.getInstance().addMusicList(mEntityList.get(0));
                    SingleMediaPlayer.getInstance().setmMusicEntity(mEntityList);
                    mLineAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.album_yuedui:
                RecommendSingerFragment recommendSingerFragment = new RecommendSingerFragment();
                // Opens the singer page for this album's singer and puts it on the back stack
                // under this class's name.
                recommendSingerFragment.setSingerBean(mAlbumBean.getSingerBean());
                transition.replace(R.id.main_content, recommendSingerFragment)
                        .addToBackStack(getClass().getSimpleName())
                        .commit();
                break;
            case R.id.recommend_green_share:
                mShareDialog.showDialog(getContext(), mAlbumBean, "http://cdn.example/" + mAlbumBean.getThumb() + "?x-oss-process=style/img_tuijiangedan_fengmian230px");
                break;
            case R.id.recommend_green_discuss:
                Bundle bundle = new Bundle();
                // The album is stored both as this fragment's arguments and as the extras of the
                // started Intent.
                bundle.putParcelable("albumBean", mAlbumBean);
                this.setArguments(bundle);
                mDissCussFragment = new DissCussFragment();
                Intent intent = new Intent(getActivity(), mDissCussFragment.getClass());
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.recommend_green_like:
                // A user id of 0 means no one is logged in, so the login screen opens instead.
                if (UserIsLogin.getUserId(getContext()) != 0) {
                    // The local flag and count change first, then the new state and count text are
                    // passed to DrawStart.postCollect together with the delete or add URL.
                    if (isColle) {
                        isColle = false;
                        mCollectnum--;
                        DrawStart.postCollect(getUrl("http://203.0.113.10:8080/chaoerAppTest/user/deletecollect?"), mQueue, getContext(), mRecommendGreenLike, isColle, mRecommendGreenLike, mCollectnum + "");
                    } else {
                        isColle = true;
                        mCollectnum++;
                        DrawStart.postCollect(getUrl("http://203.0.113.10:8080/chaoerAppTest/user/addcollect?"), mQueue, getContext(), mRecommendGreenLike, isColle, mRecommendGreenLike, mCollectnum + "");
                    }
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
        }
    }
}
