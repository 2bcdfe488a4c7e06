/*
 * Shows one recommendation: a header with title, date, description and reason, a list of its songs
 * and a grid of further recommendations. onCreateView inflates and binds the layout once. initData
 * then picks a request, either the current recommendation for the stored user or a specific one
 * supplied through setRecently, and getData fetches it with Volley. The response is parsed with
 * Gson, songs whose ids appear in the collection list are marked, and the result is sent to
 * mHandler, which builds both adapters and calls initUi to fill the header. Clicks queue music
 * through SingleMediaPlayer or replace the fragment in main_content.
 */
package com.jalravio.fashionear.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.jalravio.fashionear.adapter.TJBMoreAdapter;
import com.jalravio.fashionear.adapter.TJBRecommendSSHeet;
import com.jalravio.fashionear.entity.MusicEntity;
import com.jalravio.fashionear.entity.RecommendEntity;
import com.jalravio.fashionear.entity.TJBEntity;
import com.jalravio.fashionear.media.SingleMediaPlayer;
import com.jalravio.fashionear.utils.PinYinUtils;
import com.jalravio.fashionear.utils.ShareDialog;
import com.jalravio.fashionear.utils.TimeToDay;
import com.jalravio.fashionear.utils.UserIsLogin;
import com.jalravio.fashionear.view.CustomGridView;
import com.jalravio.fashionear.view.CustomListView;

import java.io.File;
import java.util.List;

/**
 * Acts as its own click listener for the back, share, play-all, look-more, more-recommend and
 * toggle views, while list and grid item taps use separate anonymous listeners.
 */
public class NowTJBFragment extends Fragment implements View.OnClickListener {

    @Bind(R.id.bar_back)
    ImageView mBarBack;
    @Bind(R.id.bar_text)
    TextView mBarText;
    @Bind(R.id.tjb_tittle_image)
    ImageView mTjbTittleImage;
    @Bind(R.id.tjb_tittle_text)
    TextView mTjbTittleText;
    @Bind(R.id.tjb_tittle_day)
    TextView mTjbTittleDay;
    @Bind(R.id.tjb_tittle_message)
    TextView mTjbTittleMessage;
    @Bind(R.id.tjb_line)
    TextView mTjbLine;
    @Bind(R.id.tjb_line_message)
    TextView mTjbLineMessage;
    @Bind(R.id.layout_tjb_listview)
    CustomListView mLayoutTjbListview;
    @Bind(R.id.tjb_line_message_open)
    TextView mTjbLookMore;
    @Bind(R.id.layout_tjb_more_grid)
    CustomGridView mTjbMoreGrid;
    @Bind(R.id.layout_tjb_more_recommend)
    TextView mTjbMoreRecommend;
    @Bind(R.id.bar_share)
    ImageView mBarShare;
    @Bind(R.id.tjb_open)
    TextView mTjbOpen;
    @Bind(R.id.tjb_line_tjly)
    TextView tjbLineTjly;
    @Bind(R.id.tjb_play_all)
    ImageView mTjbPlayAll;
    /**
     * Cached root view. onCreateView reuses it when it is non-null, so a fragment returning from
     * the back stack does not inflate, bind or request again. onDestroyView clears it.
     */
    private View view;
    Gson mGson = new Gson();
    /**
     * Replaced by the parsed result each time mHandler handles a message.
     */
    TJBEntity musicEntityList = new TJBEntity();
    private RequestQueue queue;
    /**
     * Full line count of the description, recorded before the text is clamped to three lines so
     * the toggle can restore it.
     */
    public int mLineCount;
    /**
     * Starts false, which matches the three-line clamp that initUi applies.
     */
    private boolean isOpen = false;//判断展开与折叠
    private List<MusicEntity> mMusic;//音乐列表
    public List<RecommendEntity> recently;//更多推荐
    private TJBEntity.DataBean.TopBean top;//头部信息
    public TJBRecommendSSHeet mRecommendSSHeet;//listview适配器
    public ShareDialog mShareDialog;
    /**
     * When set by setRecently, initData requests this recommendation by id instead of the current
     * one. The share button overwrites it from top.
     */
    RecommendEntity mRecommendEntity;
    /**
     * Created on the first more-recommend click and reused on later ones.
     */
    private TJBHomeFragment mTjbHomeFragment;
    public String img;


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.activity_tjb, container, false);
            ButterKnife.bind(this, view);
            // initData uses the bound mBarBack and mBarText, so it must run after bind. initClick
            // registers listeners on the same bound views.
            initData();
            initClick();
        }
        return view;
    }

    /**
     * Must be called before the fragment's view is created, because initData reads
     * mRecommendEntity only on first creation.
     */
    public void setRecently(RecommendEntity recently) {
        mRecommendEntity = recently;
    }

    /**
     * 初始化UI
     */
    private void initUi() {
        if (mTjbTittleImage != null) {
            mTjbTittleImage.setTag(null);

        }
        // The header views are bound together, so the null check on mTjbTittleText stands for all
        // of them. top must already have been set by mHandler.
        if (mTjbTittleText != null) {
            mTjbTittleText.setText(top.getRecommendTitle());
            mTjbTittleDay.setText(TimeToDay.timeToStr(top.getRecommendTime() + ""));
            mTjbLineMessage.setText(top.getReason());
            mTjbTittleMessage.setText(top.getRecommendDesc());
            // Deferred through the handler, so the line count is read after the new text is set
            // and the current message has finished, not in the same pass as setText.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mLineCount = mTjbTittleMessage.getLineCount();
                    // For example, a five-line description gets mLineCount 5, is clamped to 3
                    // lines and keeps the toggle visible. A two-line description hides the toggle
                    // and stays unclamped.
                    if (mLineCount <= 3) {
                        mTjbOpen.setVisibility(View.GONE);
                    } else {
                        mTjbTittleMessage.setLines(3);
                    }
                }
            });
        }
    }

    /**
     * 点击事件
     */
    private void initClick() {
        // Registers a listener on the shared player. Only onNext reacts, by refreshing the song
        // list after the player moves on.
        SingleMediaPlayer.getInstance().setOnStart(new SingleMediaPlayer.OnMusicStartListern() {
            @Override
            public void onIndexChanged(MusicEntity musicEntity) {

            }

            @Override
            public void onDownSucces(File down) {

            }

            @Override
            public void onNext() {
                if (mRecommendSSHeet != null) {
                    mRecommendSSHeet.notifyDataSetChanged();
                }
            }
        });
        mTjbOpen.setOnClickListener(this);
        mTjbPlayAll.setOnClickListener(this);
        // Adds the tapped song to the player's list, plays the share dialog's animation from the
        // tapped row and refreshes the list. It relies on mMusic and mRecommendSSHeet having been
        // set by mHandler.
        mLayoutTjbListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SingleMediaPlayer.getInstance().addMusicList(mMusic.get(position));
                mShareDialog.showAnim(getActivity(),view);
                mRecommendSSHeet.notifyDataSetChanged();
            }
        });
        // Opens the tapped recommendation in a new instance of this fragment, passed through
        // setRecently. The transaction replaces main_content and is added to the back stack, so
        // Back returns here.
        mTjbMoreGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NowTJBFragment nowTJBFragment = new NowTJBFragment();
                nowTJBFragment.setRecently(recently.get(position));
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.main_content, nowTJBFragment)
                        .addToBackStack(getClass().getSimpleName())
                        .commit();
            }
        });
        mBarBack.setOnClickListener(this);
        mTjbLookMore.setOnClickListener(this);
        mTjbMoreRecommend.setOnClickListener(this);
        mBarShare.setOnClickListener(this);
    }

    /**
     * 更新UI的hander
     */
    public Handler mHandler = new Handler() {
        // Runs on the looper of the thread that created the fragment. msg.obj is the entity parsed
        // in getData. mMusic, recently and top are all read from its data block before the
        // adapters are built, and initUi comes last because it reads top.
        @Override
        public void handleMessage(Message msg) {
            musicEntityList = (TJBEntity) msg.obj;
            if (musicEntityList != null) {
                mMusic = musicEntityList.getData().getMusic();
                recently = musicEntityList.getData().getRecently();
                top = musicEntityList.getData().getTop();
                mRecommendSSHeet = new TJBRecommendSSHeet(mMusic, getContext());
                mRecommendSSHeet.setShareImg("http://oss.music-cdn.example/");
                // The null checks on the views cover a response that arrives after onDestroyView
                // has unbound them.
                if (mLayoutTjbListview != null) {
                    mLayoutTjbListview.setAdapter(mRecommendSSHeet);
                }
                if (mTjbMoreGrid != null) {
                    mTjbMoreGrid.setAdapter(new TJBMoreAdapter(recently, getContext()));
                }
                initUi();
            }
        }
    };

    /**
     * 初始化分享对话框并请求数据
     */
    private void initData() {
        mShareDialog = new ShareDialog(getContext());
        // Any arguments bundle switches to the embedded layout: the back button is hidden, and the
        // title is centred across the full width with a 20dp top margin.
        if (getArguments() != null) {
            mBarBack.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.setMargins(0, PinYinUtils.dip2px(getContext(), 20), 0, 0);
            mBarText.setGravity(Gravity.CENTER);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, R.id.bar_text);
            mBarText.setLayoutParams(params);
        }
        // User id from the loginUser preferences, which defaults to 0 when none is stored. It is
        // used only for the current-recommendation request.
        int mRecommendListId = getContext().getSharedPreferences("loginUser", 0).getInt("userId", 0);
        //创建请求队列
        queue = Volley.newRequestQueue(getContext());
        //创建请求，并设置回调
        if (mRecommendEntity == null) {
            // No recommendation was supplied, so this asks for the current one for this user.
            getData("http://203.0.113.10:8080/chaoerAppTest/recommend/now?userId=" + mRecommendListId);
        } else {

            // Otherwise this asks for the chosen recommendation by its id, with the user id taken
            // from UserIsLogin.
            getData("http://203.0.113.10:8080/chaoerAppTest/recommend/recommendid?id=" + mRecommendEntity.getRecommendId() + "&userId=" + UserIsLogin.getUserId(getContext()));
        }
    }

    /**
     * 获取服务器上的TJB数据
     */
    private void getData(String url) {
        // A StringRequest built from only a URL issues a GET, and Volley delivers both callbacks
        // on the main thread.
        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                TJBEntity musicEntityList = mGson.fromJson(response.toString(), new TypeToken<TJBEntity>() {
                }.getType());
                // Marks each song whose id appears in the collection id list by comparing every
                // song with every id. For example, 10 songs and 4 collected ids give 40
                // comparisons.
                for (int i = 0; i < musicEntityList.getData().getMusic().size(); i++) {
                    for (int y = 0; y < musicEntityList.getData().getCollection().size(); y++) {
                        if (musicEntityList.getData().getMusic().get(i).getMusicId() == musicEntityList.getData().getCollection().get(y)) {
                            musicEntityList.getData().getMusic().get(i).setColle(true);
                        }
                    }
                }
                // The parsed entity is handed to mHandler rather than applied here, so all view
                // updates go through handleMessage.
                Message message = mHandler.obtainMessage();//获取一个消息
                message.obj = musicEntityList;
                mHandler.sendMessage(message);//传递消息
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // getContext returns null once the fragment is detached, and in that case the
                // toast is skipped.
                if (getContext() != null) {
                    Toast.makeText(getContext(), "网络请求失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
        //将请求加入队列
        queue.add(stringRequest);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the song list on return, because the player's state may have changed while
        // another screen was showing.
        if (mRecommendSSHeet != null) {
            mRecommendSSHeet.notifyDataSetChanged();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stopping the queue halts its dispatchers for this view. Clearing view makes the next
        // onCreateView inflate, bind and request again rather than reuse a hierarchy whose fields
        // unbind is about to null.
        if (queue != null) {
            queue.stop();
        }
        view = null;
        ButterKnife.unbind(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_tjb_more_recommend:
                if (mTjbHomeFragment == null) {
                    mTjbHomeFragment = new TJBHomeFragment();
                }
                // Tags the new fragment with this class's simple name and records the transaction
                // on the back stack under the same name.
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.main_content, mTjbHomeFragment, getClass().getSimpleName())
                        .addToBackStack(getClass().getSimpleName())
                        .commit();
                break;
            case R.id.bar_back:
                // Pops the last back-stack entry, which returns to the screen that the last
                // recorded transaction replaced.
                getFragmentManager().popBackStack();
                break;
            case R.id.bar_share:
                // Builds the share entity from the loaded header, overwriting any entity passed
                // through setRecently. Before data arrives, top is null and the existing
                // mRecommendEntity is shared as is.
                if (top != null) {
                    mRecommendEntity = new RecommendEntity();
                    mRecommendEntity.setRecommendId(top.getRecommendId());
                    mRecommendEntity.setReason(top.getReason());
                    mRecommendEntity.setRecommendTitle(top.getRecommendTitle());
                    mRecommendEntity.setRecommendImage(top.getRecommendImage());
                }
                mShareDialog.showDialog(getContext(), mRecommendEntity);
                break;
            case R.id.tjb_play_all:
                // Play-all adds the first song and then hands the whole list to the player. An
                // empty or not-yet-loaded list shows a toast instead.
                if (mMusic != null && mMusic.size() > 0) {
                    mShareDialog.showAnim(getActivity(),mTjbPlayAll);
                    SingleMediaPlayer.getInstance().addMusicList(mMusic.get(0));
                    SingleMediaPlayer.getInstance().setmMusicEntity(mMusic);
                    mRecommendSSHeet.notifyDataSetChanged();
                } else {
                    Toast.makeText(getContext(), "暂无歌曲", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.tjb_line_message_open:
                RecommendMessageFragment messageFragment = new RecommendMessageFragment();
                // Passes the header data to the detail fragment. top is still null if the request
                // has not completed.
                messageFragment.setTopBean(top);
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.main_content, messageFragment, getClass().getSimpleName())
                        .addToBackStack(getClass().getSimpleName())
                        .commit();
                break;
            // Switches between three lines and the full mLineCount recorded in initUi, changing
            // the label to match. With mLineCount 6, the first tap shows 6 lines and the next tap
            // returns to 3.
            case R.id.tjb_open:
                if (mTjbOpen != null) {
                    if (isOpen) {
                        mTjbOpen.setText(R.string.string_open);
                        mTjbTittleMessage.setLines(3);
                        isOpen = false;
                    } else {
                        mTjbOpen.setText(R.string.string_close);
                        mTjbTittleMessage.setLines(mLineCount);
                        isOpen = true;
                    }
                }
                break;
        }
    }
}
