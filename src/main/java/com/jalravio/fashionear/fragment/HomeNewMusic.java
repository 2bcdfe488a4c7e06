/*
 * Shows newly released songs and albums in a paged list with pull-to-refresh and load-more. The
 * layout is inflated once and kept, and on that first pass the adapter is built over newBeen and
 * initView starts a refresh that requests page 1. Each page comes back through Volley and is
 * parsed with Gson. mHandler then stops the animations and appends the page to newBeen, clearing
 * the list first when the page counter is 1. Tapping a row opens an album page or queues the song
 * for playback, depending on its type.
 */
package com.jalravio.fashionear.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.BallPulseView;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.jalravio.fashionear.R;
import com.jalravio.fashionear.adapter.HomeNewMusicAdapter;
import com.jalravio.fashionear.entity.AlbumBean;
import com.jalravio.fashionear.entity.MusicEntity;
import com.jalravio.fashionear.entity.NewBean;
import com.jalravio.fashionear.media.SingleMediaPlayer;
import com.jalravio.fashionear.utils.ShareDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeNewMusic extends BasrFragment implements AdapterView.OnItemClickListener {

    @Bind(R.id.bar_back)
    ImageView mBarBack;
    @Bind(R.id.bar_text)
    TextView mBarText;
    @Bind(R.id.fragment_more_music_listview)
    ListView mFragmentMoreMusicListview;
    @Bind(R.id.refreshLayout)
    TwinklingRefreshLayout refreshLayout;
    /**
     * Backing list shared with HomeNewMusicAdapter. It is changed in place and the adapter is
     * notified; the list itself is never replaced.
     */
    List<NewBean> newBeen;
    private Gson gson = new Gson();
    private HomeNewMusicAdapter adapter;
    private String simpleName;
    /**
     * Page number of the latest request: 1 after a refresh, raised by each load-more.
     */
    private int starNum = 0;
    /**
     * Rows requested per page. A page with fewer rows than this is treated as the last one.
     */
    private int lenght = 10;
    private View view;
    /**
     * Created on the first request and reused for every later page.
     */
    private RequestQueue queue;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call builds the adapter and starts the refresh, so a return from the back
        // stack keeps the pages already loaded.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_more_music, container, false);
            ButterKnife.bind(this,view);
            initData();
            // Created after initData and before initView, because initView sets this adapter on
            // the list and starts the first load.
            newBeen = new ArrayList<>();
            adapter = new HomeNewMusicAdapter(newBeen, getContext());
            initClick();
            initView();
        } else {
            ButterKnife.bind(this, view);
        }
        return view;
    }

    private void initView() {
        //ListView绑定适配器
        mFragmentMoreMusicListview.setAdapter(adapter);
        //头部
        ProgressLayout headView = new ProgressLayout(getContext());
        //设置头部动画色
        headView.setColorSchemeColors(0xff4cc15e);
        //底部
        BallPulseView ballPulseView=new BallPulseView(getContext());
        ballPulseView.setAnimatingColor(0xff4cc15e);
        //刷新有同步设置
        refreshLayout.setHeaderView(headView);
        refreshLayout.setBottomView(ballPulseView);
        // Load-more stays off until the first refresh turns it on, so paging cannot begin before
        // page 1 has been requested.
        refreshLayout.setFloatRefresh(true);
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setEnableOverScroll(false);
        refreshLayout.setOverScrollRefreshShow(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            //刷新
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                refreshLayout.setEnableLoadmore(true);
                // A refresh always restarts from page 1, which tells mHandler to clear the list
                // before adding.
                starNum = 1;
                gatData(starNum, lenght);
            }
            //加载更多
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Example: after pages 1 and 2 are loaded, this requests page 3.
                starNum++;
                gatData(starNum, lenght);
            }
        });
        //开始刷新
        refreshLayout.startRefresh();
    }
    //获取网络数据
    private void gatData(final int starNum, int lenght) {
            // starNum and lenght here are this request's own copies and shadow the fields. The
            // error handler compares the two page numbers.
            if (queue == null) {
                queue = Volley.newRequestQueue(getContext());
            }
            String url = "http://203.0.113.10:8080/chaoerAppTest/music/allnewmusic?page=" +starNum+"&rows="+lenght;
            StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
                private JSONArray list;

                @Override
                public void onResponse(String response) {
                    Log.e("加载", response + "");
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        list = jsonObject.getJSONArray("data");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A body without a data array is treated as an empty page, which in
                        // mHandler only stops the animations.
                        list = new JSONArray();
                    }
                    List<NewBean> recommendEntityList = gson.fromJson(list.toString(), new TypeToken<List<NewBean>>() {
                    }.getType());
                    // The parsed page still goes through mHandler, which checks that the view is
                    // bound before touching it.
                    Message message = mHandler.obtainMessage();
                    message.obj = recommendEntityList;
                    mHandler.sendMessage(message);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(final VolleyError error) {
                    // A failed load-more gives its page back, so the next attempt asks for it again.
                    if (starNum > 1 && HomeNewMusic.this.starNum == starNum) {
                        HomeNewMusic.this.starNum--;
                    }
                    // getActivity is null once the fragment is detached. In that case the toast is
                    // skipped and the refresh animations are left as they are. The animations are
                    // also left when the view has been destroyed.
                    if (getActivity() != null){
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //弹出提示
                                Toast.makeText(getContext(), "网络出错了，请稍后再试", Toast.LENGTH_SHORT).show();
                                if (refreshLayout != null) {
                                    refreshLayout.finishRefreshing();
                                    refreshLayout.finishLoadmore();
                                }
                            }
                        });
                    }

                }
            });
        queue.add(stringRequest);
    }

    //初始化点击事件
    private void initClick() {
        mFragmentMoreMusicListview.setOnItemClickListener(this);
    }

    @Override
    public void initData() {
        simpleName = getClass().getSimpleName();
        mBarText.setText(R.string.string_new_songs);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // type is parsed as an int: 1 opens the album page, 2 queues the song, and any other
        // number does nothing. A non-numeric type throws NumberFormatException.
        if (Integer.parseInt(newBeen.get(position).getType()) == 1) {
            AlbumBean albumBean = new AlbumBean();
            albumBean.setAlbumId(newBeen.get(position).getAlbumId());
            albumBean.setAlbumName(newBeen.get(position).getAlbumName());
            albumBean.setThbum(newBeen.get(position).getThbum());
            AblumMessageFragment albumFragment = new AblumMessageFragment();
            albumFragment.setmAlbum(albumBean);
            Log.e("albumBean", albumBean + "");
            // Replaces the main content with the album page and adds the change to the back stack
            // under this class's simple name.
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_content, albumFragment).addToBackStack(getClass().getSimpleName()).commit();
        } else if (Integer.parseInt(newBeen.get(position).getType()) == 2) {
            MusicEntity musicEntity = new MusicEntity();
            musicEntity.setMusicId(newBeen.get(position).getId());
            musicEntity.setMusicName(newBeen.get(position).getMusicName());
            musicEntity.setSingerName(newBeen.get(position).getSingerName());
            Log.e("musicEntity", musicEntity + "");
            // The item's avatar and file paths are relative, so the file host is put in front of
            // them.
            musicEntity.setAvatar("http://files.example/"+newBeen.get(position).getAvatar());
            musicEntity.setMusicFile("http://files.example/"+newBeen.get(position).getMusicFile());
            ShareDialog shareDialog=new ShareDialog(getContext());
            // view here is the tapped row, not the cached root field that it shadows.
            shareDialog.showAnim(getActivity(),view);
            SingleMediaPlayer.getInstance().addMusicList(musicEntity);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields while the root stays cached, and onCreateView binds them again.
        ButterKnife.unbind(this);
    }
    //点击事件
    @OnClick(R.id.bar_back)
    public void onViewClicked() {
        //查找后退的栈，执行一次后退
        getFragmentManager().popBackStack();
    }

    //LIistView填充数据
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mFragmentMoreMusicListview != null) {
                // Both animations are stopped for every response, including empty ones, because
                // either a refresh or a load-more may be running.
                refreshLayout.finishRefreshing();
                refreshLayout.finishLoadmore();
                List<NewBean> recommendEntityList = (List<NewBean>) msg.obj;
                // A null or empty page adds nothing and leaves the adapter as it is, so an empty
                // page past the end shows no toast.
                if (recommendEntityList != null && recommendEntityList.size() > 0) {
                    // Reads the field at handling time, so a refresh replaces the list while a
                    // later page is added to it.
                    if(starNum==1){
                        newBeen.clear();
                    }
                    newBeen.addAll(recommendEntityList);
                    // Example: with lenght 10, a page of 7 rows is shown and then the no-more
                    // toast appears.
                    if(recommendEntityList.size()<lenght) {
                        Toast.makeText(getContext(), "没有更多数据了", Toast.LENGTH_SHORT).show();
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }
    };
}
