/*
 * Shows one singer's page: a blurred avatar background, the name, a collapsible description, a
 * list of the singer's tracks and a grid of albums. The caller must pass a SingerBean through
 * setSingerBean before the view is first created, because initData builds its request from that
 * singer's id. On first creation the layout is bound and a Volley request fetches the singer's
 * music, albums and a collection array of track ids. The response is passed through mHandler,
 * which fills both adapters and then calls initUI to show the text and image. Taps on the list
 * queue a track with SingleMediaPlayer, while the grid, the more-albums link and the back arrow
 * swap fragments in main_content.
 */
package com.jalravio.fashionear.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalravio.fashionear.R;
import com.jalravio.fashionear.adapter.OffLineAdapter;
import com.jalravio.fashionear.adapter.SingerAlbumAdapter;
import com.jalravio.fashionear.entity.AlbumBean;
import com.jalravio.fashionear.entity.MusicEntity;
import com.jalravio.fashionear.entity.SingerBean;
import com.jalravio.fashionear.entity.SingerListEntity;
import com.jalravio.fashionear.fragment.AblumMessageFragment;
import com.jalravio.fashionear.fragment.AlbumListFragment;
import com.jalravio.fashionear.fragment.BasrFragment;
import com.jalravio.fashionear.fragment.MainFragment;
import com.jalravio.fashionear.media.SingleMediaPlayer;
import com.jalravio.fashionear.utils.ShareDialog;
import com.jalravio.fashionear.view.CustomGridView;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendSingerFragment extends BasrFragment implements View.OnClickListener {


    @Bind(R.id.bar_back_recommend)
    ImageView mBarBackIv;
    @Bind(R.id.bar_text_recommend)
    TextView mBarBackText;
    @Bind(R.id.recommend_singer_bg)
    ImageView mRecommendSingerBg;
    @Bind(R.id.recommend_singer_use_head)
    ImageView mRecommendSingerUseHead;
    @Bind(R.id.recommend_singer_music_name)
    TextView mRecommendSingerMusicName;
    @Bind(R.id.recommend_singer_play)
    ImageView mRecommendSingerPlay;
    @Bind(R.id.recommend_singer_share)
    ImageView mRecommendSingerShare;
    @Bind(R.id.recommend_singer_message)
    TextView mRecommendSingerMessage;
    @Bind(R.id.recommend_singer_open)
    TextView mRecommendSingerOpen;
    @Bind(R.id.recommend_singer_listview)
    ListView mRecommendSingerListview;
    @Bind(R.id.recommend_singer_gird)
    CustomGridView mRecommendSingerGird;
    @Bind(R.id.imageView)
    ImageView imageView;
    @Bind(R.id.recommend_more_album)
    TextView mRecommendMoreAlbum;

    /**
     * Cached root view, kept across onCreateView calls so the page is built and requested only
     * once. A failed request replaces it with the error layout.
     */
    View view;

    private SingerBean mSingerBean;
    private ShareDialog mShareDialog;
    /**
     * Line count of the description, measured in initUI; the open/close toggle expands the text to
     * this many lines.
     */
    private int mLine = 0;
    SingerListEntity mListEntity;
    
    /**
     * Starts empty and is replaced by the server's track list in mHandler. The play button and
     * list taps read it, so before a response arrives the play button queues nothing.
     */
    List<MusicEntity> mMsicList = new ArrayList<>();
    /**
     * Replaced by the server's album list; grid positions index into it directly.
     */
    List<AlbumBean> mAlbum = new ArrayList<>();
    private OffLineAdapter mOffLineAdapter;
    private RequestQueue mRequestQueue;


    public void setSingerBean(SingerBean singerBean) {
        mSingerBean = singerBean;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating, binding, loading and click wiring happen only while view is null; later calls
        // return the same view, bound again when it is the singer layout.
        if (view == null) {
            view = inflater.inflate(R.layout.activity_recommend_singer, container, false);
            ButterKnife.bind(this, view);
            initData();
            initClick();
        } else if (view.findViewById(R.id.recommend_singer_listview) != null) {
            ButterKnife.bind(this, view);
        }
        return view;
    }

    /**
     * Fills the header from mSingerBean, which is the singer from the response when one arrived
     * and otherwise the one passed to setSingerBean. When the avatar path is present, it is loaded
     * from the CDN base plus that path, with a blur of radius 25, as the page background.
     */
    private void initUI() {
        if (mSingerBean.getAvatar() != null) {
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.transform(new BlurTransformation(25));
            Glide.with(this)
                    .load("http://cdn.example/" + mSingerBean.getAvatar())
                    .apply(requestOptions)
                    .into(mRecommendSingerBg);
        }
       
        mRecommendSingerMusicName.setText(mSingerBean.getSingerName());
        mRecommendSingerMusicName.setSelected(true);
        mRecommendSingerMessage.setText(mSingerBean.getDesc());
        // A description measuring 5 lines is clipped to 3 and keeps its open toggle. One measuring
        // 2 lines stays as it is and the toggle is hidden.
        mLine = mRecommendSingerMessage.getLineCount();
        if (mLine > 3) {
           mRecommendSingerMessage.setLines(3);
        } else if (mLine <= 3) {
            mRecommendSingerOpen.setVisibility(View.GONE);
        }

    }

    private void initClick() {
        mRecommendMoreAlbum.setOnClickListener(this);
        mRecommendSingerPlay.setOnClickListener(this);
        mRecommendSingerOpen.setOnClickListener(this);
        
        mRecommendSingerListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View viewA, int position, long id) {
                 mMsicList.get(position).setmAddTime(System.currentTimeMillis());
                if (!String.valueOf(mMsicList.get(position).getAvatar()).startsWith("http://cdn.example/")) {
                    mMsicList.get(position).setAvatar( "http://cdn.example/"+mMsicList.get(position).getAvatar());
                }
                if (!String.valueOf(mMsicList.get(position).getMusicFile()).startsWith("http://cdn.example/")) {
                    mMsicList.get(position).setMusicFile("http://cdn.example/"+mMsicList.get(position).getMusicFile());
                }
                SingleMediaPlayer.getInstance().addMusicList(mMsicList.get(position));
                mShareDialog.showAnim(getActivity(),viewA);
                // Redraws the rows from the same list, whose entry was just changed in place.
                mOffLineAdapter.notifyDataSetChanged();

            }
        });
        
        mBarBackIv.setOnClickListener(this);
        mRecommendSingerShare.setOnClickListener(this);
        
         mRecommendSingerGird.setOnItemClickListener(new AdapterView.OnItemClickListener() {
             @Override
             public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                 // Opens the tapped album's detail page in main_content on the back stack, so
                 // going back returns here. Grid positions match mAlbum because the grid adapter
                 // was built from that same list.
                 AblumMessageFragment ablumMessageFragment = new AblumMessageFragment();
                 ablumMessageFragment.setmAlbum(mAlbum.get(position));
                 getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_content,ablumMessageFragment, getClass().getSimpleName()).addToBackStack(null).commit();
             }
         });
    }

    @Override
    public void initData() {
        mShareDialog = new ShareDialog(getContext());
        SharedPreferences preferences = getContext().getSharedPreferences("loginUser", Context.MODE_PRIVATE);
          // The user id is 0 when none has been stored under 'loginUser'; it is sent alongside the
          // singer id in the query.
          int  userId = preferences.getInt("userId", 0);
        
        mBarBackText.setText(R.string.string_search_singers);
        mRequestQueue = Volley.newRequestQueue(getContext());
        String url = "http://203.0.113.10:8080/apiTest/singer/singerid?singerId=" + mSingerBean.getSingerId() + "&userId=" + userId;
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The body is read twice: Gson maps it to a SingerListEntity, then org.json pulls
                // data.collection as integers into the entity's colle list. If that second parse
                // fails, for example because collection is missing, the exception is printed and
                // no message is sent, so the page stays unfilled.
                SingerListEntity listEntity = mGson.fromJson(response, new TypeToken<SingerListEntity>() {
                }.getType());
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject object = jsonObject.getJSONObject("data");
                    JSONArray colle = object.getJSONArray("collection");
                    List<Integer> colleList = new ArrayList<>();
                    for (int i = 0; i < colle.length(); i++) {
                        int collec = colle.getInt(i);
                        colleList.add(collec);
                    }
                    listEntity.setColle(colleList);

                    // The parsed entity reaches the views only through mHandler.
                    Message message = mHandler.obtainMessage();
                    message.obj = listEntity;
                    mHandler.sendMessage(message);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The screen now showing is not changed. The next onCreateView returns this error
                // layout without binding it.
                if (view != null) {
                    view = View.inflate(getContext(), R.layout.layout_error, null);
                }
            }
        });
        mRequestQueue.add(request);
    }
    
    private Gson mGson = new Gson();
    
    private boolean isOpen = false;
    /**
     * Tests mRecommendSingerListview first because ButterKnife.unbind in onDestroyView nulls it,
     * so a response that arrives after the view is gone is ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mRecommendSingerListview!=null){

               mListEntity = (SingerListEntity) msg.obj;
                if (mListEntity != null) {
                    mMsicList = mListEntity.getData().getMusic();
                    // Marks each track as collected when its id appears in colle. With colle [5,
                    // 9], track 9 is set false at j = 0, then true at j = 1, and the loop breaks;
                    // track 7 ends false. With an empty colle the inner loop never runs and the
                    // flags stay as parsed.
                    for (int i = 0; i < mMsicList.size(); i++) {
                        for (int j = 0; j < mListEntity.getColle().size(); j++) {
                            if (mMsicList.get(i).getMusicId() == mListEntity.getColle().get(j)){
                                mMsicList.get(i).setColle(true);
                                break;
                            }else {
                                mMsicList.get(i).setColle(false);
                            }
                        }
                    }
                    
                    mAlbum = mListEntity.getData().getAlbum();
                    mSingerBean = mListEntity.getData().getSinger();
                    // With fewer than three albums the more-albums link is hidden; with three or
                    // more it stays visible.
                    if (mAlbum.size() < 3){
                        mRecommendMoreAlbum.setVisibility(View.GONE);
                    }
                    if (mRecommendSingerGird != null) {
                        mRecommendSingerGird.setAdapter(new SingerAlbumAdapter(mAlbum,getContext()));
                        // Each row gets the avatar URL of the singer returned in this response.
                        mOffLineAdapter = new OffLineAdapter(mMsicList,getContext(),"http://cdn.example/"+mSingerBean.getAvatar());
                        mRecommendSingerListview.setAdapter(mOffLineAdapter);
                    }
                }
                
                // Runs even when the entity is null, in which case the header uses the singer
                // passed to setSingerBean.
                initUI();
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // The adapter exists only after a response has been handled, so the null check covers
        // resuming before then.
        if (mOffLineAdapter != null){
            mOffLineAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields, which is what makes mHandler skip late responses.
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mRequestQueue != null) {
            // Stops the queue's dispatchers, so requests still queued are no longer processed.
            mRequestQueue.stop();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.recommend_singer_play:
                mShareDialog.showAnim(getActivity(),mRecommendSingerPlay);
                // Queues the first track and hands the whole list to the player. With an empty
                // list the tap only shows the animation.
                if (mMsicList.size()>0){
                    SingleMediaPlayer.getInstance().addMusicList(mMsicList.get(0));
                    SingleMediaPlayer.getInstance().setmMusicEntity(mMsicList);
                }
                if (mOffLineAdapter != null) {
                    mOffLineAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.recommend_singer_share:
                mShareDialog.showDialog(getContext(),mSingerBean);
                break;
            case R.id.bar_back_recommend:
                // With fewer than three fragments in the manager, MainFragment replaces this page
                // without a back-stack entry. Otherwise the back stack is popped.
                if (getActivity().getSupportFragmentManager().getFragments().size() < 3) {
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_content, new MainFragment()).commit();
                } else {
                    getActivity().getSupportFragmentManager().popBackStack();
                }
                break;
            case R.id.recommend_singer_open:
                // Toggles between the full measured line count and three lines, and updates the
                // label to match. isOpen starts false, so the first tap expands the text.
                if (!isOpen){
                    mRecommendSingerMessage.setLines(mLine);
                    mRecommendSingerOpen.setText(R.string.string_close);
                    isOpen = true;
                }else {
                    mRecommendSingerMessage.setLines(3);
                    mRecommendSingerOpen.setText(R.string.string_open);
                    isOpen = false;
                }
                break;

            case R.id.recommend_more_album:
                Bundle bundle = new Bundle();
                // The album list receives the singer id as an argument under the key 'singId', and
                // the transaction goes on the back stack.
                bundle.putInt("singId",mSingerBean.getSingerId());
                AlbumListFragment albumListFragment = new AlbumListFragment();
                albumListFragment.setArguments(bundle);
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_content,albumListFragment, getClass().getSimpleName()).addToBackStack(null).commit();
                break;
        }
    }
}
