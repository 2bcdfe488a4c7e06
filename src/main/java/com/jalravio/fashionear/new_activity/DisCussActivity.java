/*
 * Shows and posts comments on one song list, album or piece of music, chosen by the intent's
 * "type" extra ("3", "2" or "1") and the matching parcelable "entity" extra. onCreate binds the
 * views, then initData picks one of three adapters and loads the first page, then setListener
 * wires like toggles, sending and paging onto all three adapters. Each page request appends to the
 * list for the current type, and the first page also adds a header that describes the item. The
 * request paths all read and write the same paging and user state: starNum, isLoadMore, type and
 * userId.
 */
package com.jalravio.fashionear.new_activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaeger.library.StatusBarUtil;
import com.jalravio.fashionear.R;
import com.jalravio.fashionear.activity.LoginActivity;
import com.jalravio.fashionear.entity.AlbumBean;
import com.jalravio.fashionear.entity.AlbumReview;
import com.jalravio.fashionear.entity.MusicEntity;
import com.jalravio.fashionear.entity.MusicReview;
import com.jalravio.fashionear.entity.SongList;
import com.jalravio.fashionear.entity.SongListREview;
import com.jalravio.fashionear.entity.UserBean;
import com.jalravio.fashionear.model.StringLoginModel;
import com.jalravio.fashionear.new_adapter.AlbumDiscussAdapter;
import com.jalravio.fashionear.new_adapter.GDDiscussAdapter;
import com.jalravio.fashionear.new_adapter.MusicDiscussAdapter;
import com.jalravio.fashionear.new_config.RxNoHttp;
import com.jalravio.fashionear.new_config.SimpleSubscriber;
import com.jalravio.fashionear.utils.SoftKeyboardStateHelper;
import com.jalravio.fashionear.utils.TimeToDay;
import com.jalravio.fashionear.utils.UserIsLogin;
import com.jalravio.fashionear.utils.WrapContentLinearLayoutManager;
import com.jalravio.fashionear.view.RoundImageView;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DisCussActivity extends AppCompatActivity {

    /**
     * All three adapters are built and given listeners, but only the one matching type is attached
     * to the RecyclerView, so setListener needs no type check.
     */
    private GDDiscussAdapter mGDDiscussAdapter;
    private MusicDiscussAdapter mMusicDiscussAdapter;
    private AlbumDiscussAdapter mAlbumDiscussAdapter;
    /**
     * At most one of mSongList, mAlbumBean and mSingerBean is read from the intent, for type "3",
     * "2" or "1". The others stay null, and every read of them sits behind the same type check.
     */
    private SongList mSongList;
    /**
     * Compared with "3", "2" and "1" throughout. Any other value attaches no adapter and loads
     * nothing. A missing extra leaves this null, and the first equals call in initData then
     * throws.
     */
    private String type;
    private MusicEntity mSingerBean;
    private AlbumBean mAlbumBean;
    @Bind(R.id.progressbar)
    ProgressBar mProgressBar;
    @Bind(R.id.rv)
    RecyclerView mRecyclerView;
    @Bind(R.id.bar_text)
    TextView tv_title;
    @Bind(R.id.bar_back)
    ImageView iv_back;
    @Bind(R.id.review_edit)
    EditText mEditText;
    @Bind(R.id.fl)
    FrameLayout mFrameLayout;
    /**
     * Opened in initData on "loginUser". sendReview reads the author's name, phone and image from
     * it for a review it adds locally.
     */
    private SharedPreferences mLoginShare;
    // - 加载次数
    private int starNum = 1;
    // - 展示数量
    private int lenght = 10;
    /**
     * Set on the RecyclerView in initData before any adapter is attached.
     */
    private WrapContentLinearLayoutManager mManager;
    //- 是否分页加载
    private boolean isLoadMore = true;
    /**
     * Text form of StringLoginModel.getUserId, read in initData and again in onResume, and sent
     * with every request.
     * A value of 0 means no user is logged in.
     */
    private String userId;
    @Bind(R.id.discuss_input)
    RelativeLayout lr_edit_bg;
    /**
     * One list per type. Each page load appends to it, sendReview inserts new reviews at index 0,
     * and the like handlers index into it with the adapter position they are given.
     */
    ArrayList<SongListREview> mSongLists=new ArrayList<>();
    ArrayList<MusicReview> mMusicList=new ArrayList<>();
    ArrayList<AlbumReview> mAlbumList=new ArrayList<>();

    /**
     * Order matters here. Views must be bound before initData sets text and adapters on them, and
     * initData must create the adapters before setListener adds listeners to them, or setListener
     * would dereference null adapters.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dis_cuss);
        ButterKnife.bind(this);
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null);
        initData();
        setListener();
        listenKeyboardLayout(mFrameLayout,lr_edit_bg);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume so that a login done in LoginActivity, which the like handlers
        // open, is sent with later requests.
        userId = StringLoginModel.getUserId(this)+"";
    }

    /**
     * Scrolls root up while the soft keyboard is open so that scrollToView, the input bar, stays
     * inside the visible part of the window, and scrolls it back when the keyboard closes.
     */
    private void listenKeyboardLayout(final View root, final View scrollToView) {
        final SoftKeyboardStateHelper keyboardStateHelper = new SoftKeyboardStateHelper(root);
        keyboardStateHelper.addSoftKeyboardStateListener(new SoftKeyboardStateHelper.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {
                int srollHeight = 0;
                //- 软键盘弹出需要滑动的距离
                Rect rect = new Rect();
                root.getWindowVisibleDisplayFrame(rect);
                int[] location = new int[2];
                scrollToView.getLocationInWindow(location);
                // The scroll distance is how far the bar's bottom edge sits below the visible
                // frame. For example, a bar at window y 1600 that is 200 px tall, with a visible
                // bottom of 1100, gives 1800 - 1100 = 700, and root's content moves up by 700 px.
                srollHeight = (location[1] + scrollToView.getHeight()) - rect.bottom;
                root.scrollTo(0,srollHeight);
            }

            @Override
            public void onSoftKeyboardClosed() {
                // Closing the keyboard restores the unscrolled position, whatever distance was
                // used when it opened.
                root.scrollTo(0,0);
            }
        });
    }

    private void setListener() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DisCussActivity.this.finish();
            }
        });
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Past 150 characters this only shows a toast; the text is not cut and can still
                // be sent.
                if(DisCussActivity.this.mEditText.getText().toString().length()>150){
                    Toast.makeText(DisCussActivity.this, "超出评论限制", Toast.LENGTH_SHORT).show();
                }
            }
        });
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the send action posts the review. Returning false leaves the event
                // unconsumed, so the IME's default handling still runs.
                switch (actionId){
                    case EditorInfo.IME_ACTION_SEND:
                        sendReview();
                }
                return false;
            }
        });
        // Updates the song-list like locally first and then tells the server. A liked review with
        // count 5 becomes unliked, shows 4 and sends deleAgree. An unliked review with count 5
        // becomes liked, shows 6 and sends addAgree. A user id of 0 opens LoginActivity instead.
        mGDDiscussAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, final View view, final int position) {
                // findViewById on a view also matches that view's own id, so when the like view
                // itself was clicked, tv is that same view.
                final TextView tv = view.findViewById(R.id.listview_discuss_dianzan);
                switch (view.getId()){
                    case R.id.listview_discuss_dianzan:
                        if(StringLoginModel.getUserId(DisCussActivity.this) != 0){
                            // The count is taken before the flag flips, so the new count is always
                            // one away from the value read here.
                            int num = mSongLists.get(position).getSonglistAgreeNum();
                            if(mSongLists.get(position).isArgee()){
                                mSongLists.get(position).setArgee(false);
                                mSongLists.get(position).setSonglistAgreeNum(num - 1);
                                tv.setText((num-1)+"");
                                view.setSelected(false);
                               deleAgree(mSongLists.get(position).getSonglistReviewId()+"", view);
                            }else {
                                mSongLists.get(position).setArgee(true);
                                view.setSelected(true);
                                mSongLists.get(position).setSonglistAgreeNum(num + 1);
                                tv.setText((num+1)+"");
                                addAgree(mSongLists.get(position).getSonglistReviewId()+"", view);
                            }
                        }else {
                            startActivity(new Intent(DisCussActivity.this, LoginActivity.class));
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        // Same toggle as the song-list handler, applied to mAlbumList and the album review id.
        mAlbumDiscussAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, final View view, final int position) {
                final TextView tv = view.findViewById(R.id.listview_discuss_dianzan);
                switch (view.getId()){
                    case R.id.listview_discuss_dianzan:
                        if(StringLoginModel.getUserId(DisCussActivity.this) != 0){
                            int num = mAlbumList.get(position).getAlbumAgreeNum();
                            if(mAlbumList.get(position).isArgee()){
                                mAlbumList.get(position).setArgee(false);
                                mAlbumList.get(position).setAlbumAgreeNum(num - 1);
                                tv.setText((num-1)+"");
                                view.setSelected(false);
                               deleAgree(mAlbumList.get(position).getAlbumReviewId()+"", view);
                            }else {
                                mAlbumList.get(position).setArgee(true);
                                view.setSelected(true);
                                mAlbumList.get(position).setAlbumAgreeNum(num + 1);
                                tv.setText((num+1)+"");
                                addAgree(mAlbumList.get(position).getAlbumReviewId()+"", view);
                            }
                        }else {
                            startActivity(new Intent(DisCussActivity.this, LoginActivity.class));
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        // Same toggle as the song-list handler, applied to mMusicList and the music review id.
        mMusicDiscussAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, final View view, final int position) {
                final TextView tv = view.findViewById(R.id.listview_discuss_dianzan);
                switch (view.getId()){
                    case R.id.listview_discuss_dianzan:
                        if(StringLoginModel.getUserId(DisCussActivity.this) != 0){
                            int num = mMusicList.get(position).getMusicAgreeNum();
                            if(mMusicList.get(position).isArgee()){
                                mMusicList.get(position).setArgee(false);
                                mMusicList.get(position).setMusicAgreeNum(num - 1);
                                tv.setText((num-1)+"");
                                view.setSelected(false);
                                deleAgree(mMusicList.get(position).getMusicReviewId()+"", view);
                            }else {
                                mMusicList.get(position).setArgee(true);
                                view.setSelected(true);
                                mMusicList.get(position).setMusicAgreeNum(num + 1);
                                tv.setText((num+1)+"");
                                addAgree(mMusicList.get(position).getMusicReviewId()+"", view);
                            }
                        }else {
                            startActivity(new Intent(DisCussActivity.this, LoginActivity.class));
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        // All three adapters share isLoadMore and starNum. Once a short page clears isLoadMore,
        // later load-more requests from any adapter do nothing, and nothing here sets it back to
        // true.
        mGDDiscussAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if(isLoadMore){
                    loadMore();
                }
            }
        });
        mAlbumDiscussAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if(isLoadMore){
                    loadMore();
                }
            }
        });
        mMusicDiscussAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if(isLoadMore){
                    loadMore();
                }
            }
        });
    }

    /**
     * starNum goes up before the request so that it names the page being fetched. After the first
     * page, 1 becomes 2, and the load asks for page 2 with lenght rows.
     */
    private void loadMore(){
        starNum++;
        if(type.equals("3")){
            loadGDData();
        }else if(type.equals("2")){
            loadAlbumData();
        }else if(type.equals("1")){
            loadMusicData();
        }
    }

    /**
     * Posts the edit text as a new review of the current item. On an OK reply it shows the review
     * at the top of the list without reloading the list from the server.
     */
    private void sendReview(){
        // Empty text, or a user id of 0, returns at once with no request and no message.
        if(mEditText.getText().toString() == null || mEditText.getText().toString().length() <= 0
                || StringLoginModel.getUserId(this) == 0){
            return;
        }
        final String content = mEditText.getText().toString();
        Request<String> stringRequest = NoHttp.createStringRequest("http://203.0.113.10:8080/chaoerAppTest/review/addreview", RequestMethod.POST);
        stringRequest.add("content", content);
        stringRequest.add("userId", userId);
        // The item's id goes under a key chosen by type: songlistId, albumId or musicId.
        if(type.equals("3")){
            stringRequest.add("type", "3");
            stringRequest.add("songlistId", mSongList.getSonglistId());
        }else if(type.equals("2")){
            stringRequest.add("type", "2");
            stringRequest.add("albumId", mAlbumBean.getAlbumId());
        }else if(type.equals("1")){
            stringRequest.add("type", "1");
            stringRequest.add("musicId", mSingerBean.getMusicId());
        }
        RxNoHttp.request(this, stringRequest, new SimpleSubscriber<Response<String>>() {
            @Override
            public void onNext(Response<String> mStringResponse) {
                Log.e("send", mStringResponse.get());
                try {
                    JSONObject jsonObject = new JSONObject(mStringResponse.get());
                    Toast.makeText(DisCussActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    // The server's msg is shown as a toast whatever the code is. Only
                    // UserIsLogin.RESULT_CODE_OK adds the review locally.
                    if(Integer.parseInt(jsonObject.getString("code")) == UserIsLogin.RESULT_CODE_OK){
                        // 先添加的数据
                        UserBean userBean = new UserBean();
                        // The author fields come from the "loginUser" preferences, with null for
                        // any key that was never stored.
                        userBean.setUserName(mLoginShare.getString("userName",null));
                        userBean.setUserPhone(mLoginShare.getString("userPhone",null));
                        userBean.setUserImage(mLoginShare.getString("userImage",null));
                        if(type.equals("3")){
                            SongListREview musicReview = new SongListREview();
                            musicReview.setSonglistContent(content);
                            // Song-list reviews store the time as a millisecond number, while
                            // album and music reviews store its string form.
                            musicReview.setSonglistContentTime(System.currentTimeMillis());
                            musicReview.setUserBean(userBean);
                            // Index 0 places the new review first in the data list, so it appears
                            // right under any header the adapter has.
                            mSongLists.add(0,musicReview);
                            // Once no pages remain, puts the load-more footer into its end state
                            // before the list is refreshed.
                            if(!isLoadMore){
                                mGDDiscussAdapter.loadMoreComplete();
                                mGDDiscussAdapter.loadMoreEnd(false);
                            }
                            mGDDiscussAdapter.notifyDataSetChanged();
                        }else if(type.equals("2")){
                            AlbumReview musicReview = new AlbumReview();
                            musicReview.setAlbumContent(content);
                            musicReview.setAlbumContentTime(""+System.currentTimeMillis());
                            musicReview.setUserBean(userBean);
                            mAlbumList.add(0,musicReview);
                            // For albums and music the footer is put into its end state before the
                            // refresh, whatever isLoadMore holds.
                            mAlbumDiscussAdapter.loadMoreComplete();
                            mAlbumDiscussAdapter.loadMoreEnd(false);
                            mAlbumDiscussAdapter.notifyDataSetChanged();
                        }else if(type.equals("1")){
                            MusicReview musicReview = new MusicReview();
                            musicReview.setMusicContent(content);
                            musicReview.setMusicContentTime(""+ System.currentTimeMillis());
                            musicReview.setUserBean(userBean);
                            mMusicList.add(0,musicReview);
                            mMusicDiscussAdapter.loadMoreComplete();
                            mMusicDiscussAdapter.loadMoreEnd(false);
                            mMusicDiscussAdapter.notifyDataSetChanged();
                        }
                        // The edit text is cleared only while it still holds the sent content, so
                        // text typed meanwhile is kept. On failure the text stays for another try.
                        if(mEditText.getText().toString().equals(content)){
                            mEditText.setText("");
                        }
                    }
                } catch (JSONException mE) {
                    // A reply that is not valid JSON is only printed; the edit text keeps its
                    // content.
                    mE.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends a like for one review, with the user id and type, and puts the review id under a key
     * chosen by type. An OK code keeps the view selected. Any other code, or a failed request,
     * calls undoGDAgree to roll the local like back.
     */
    private void addAgree(final String id, final View view) {
        Request<String> stringRequest = NoHttp.createStringRequest("http://203.0.113.10:8080/chaoerAppTest/review/addagree?", RequestMethod.GET);
        stringRequest.add("userId", userId);
        stringRequest.add("type", type);
        if(type.equals("3")){
            stringRequest.add("songlistReviewId", id);
        }else if(type.equals("2")){
            stringRequest.add("albumReviewId", id);
        }else if(type.equals("1")){
            stringRequest.add("musicReviewId", id);
        }
        RxNoHttp.request(this, stringRequest, new SimpleSubscriber<Response<String>>() {
            @Override
            public void onNext(Response<String> mStringResponse) {
                Log.e("del", mStringResponse.get());
                try {
                    JSONObject jsonObject = new JSONObject(mStringResponse.get());
                    Toast.makeText(DisCussActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    if(Integer.parseInt(jsonObject.getString("code")) == UserIsLogin.RESULT_CODE_OK){
                        view.setSelected(true);
                    }else {
                        // undoGDAgree returns early unless type is "3", so on album and music
                        // screens a rejected like stays as it was set locally.
                        undoGDAgree(id, view);
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A failed request takes the same rollback path as a non-OK reply.
                undoGDAgree(id, view);
            }
        });
    }

    /**
     * Reverts the local like on the song list review with this id when the server did not take it.
     */
    private void undoGDAgree(String id, View view) {
        if(!type.equals("3")){
            return;
        }
        for(SongListREview review : mSongLists){
            // Checking isArgee as well as the id undoes only a like that is still shown. A like of
            // count 6 drops back to 5, while a like the user has already removed is left alone.
            if(id.equals(review.getSonglistReviewId()+"") && review.isArgee()){
                review.setArgee(false);
                review.setSonglistAgreeNum(review.getSonglistAgreeNum() - 1);
                ((TextView) view.findViewById(R.id.listview_discuss_dianzan)).setText(review.getSonglistAgreeNum()+"");
                view.setSelected(false);
            }
        }
    }

    /**
     * Sends an unlike for one review, with the key chosen by type, the same way addAgree does. Any
     * parsed reply shows a fixed toast, and only an OK code touches the view. A failed request
     * leaves the local unlike and its lowered count in place.
     */
    private void deleAgree(String id, final View view){
        Request<String> stringRequest = NoHttp.createStringRequest("http://203.0.113.10:8080/chaoerAppTest/review/deleteagree?", RequestMethod.POST);
        stringRequest.add("userId", userId);
        stringRequest.add("type", type);
        if(type.equals("3")){
            stringRequest.add("songlistReviewId", id);
        }else if(type.equals("2")){
            stringRequest.add("albumReviewId", id);
        }else if(type.equals("1")){
            stringRequest.add("musicReviewId", id);
        }
        RxNoHttp.request(this, stringRequest, new SimpleSubscriber<Response<String>>() {
            @Override
            public void onNext(Response<String> mStringResponse) {
                Log.e("del", mStringResponse.get());
                try {
                    JSONObject jsonObject = new JSONObject(mStringResponse.get());
                    Toast.makeText(DisCussActivity.this, "取消点赞", Toast.LENGTH_SHORT).show();
                    // Here the code only changes the view's selected state; the count and the flag
                    // were already changed by the click handler.
                    if(Integer.parseInt(jsonObject.getString("code")) == UserIsLogin.RESULT_CODE_OK){
                        view.setSelected(false);
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * Reads type and the user id, sets up the list, builds all three adapters over their lists,
     * and then attaches and loads only the adapter that matches type.
     */
    private void initData() {
        tv_title.setText("评论");
        type = getIntent().getStringExtra("type");
        userId = StringLoginModel.getUserId(this)+"";
        // Must be set before any send can succeed, because the success path in sendReview reads
        // it.
        mLoginShare = getSharedPreferences("loginUser",Context.MODE_PRIVATE);
        mManager = new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mManager);
        mGDDiscussAdapter = new GDDiscussAdapter(R.layout.listview_discuss,mSongLists);
        mAlbumDiscussAdapter = new AlbumDiscussAdapter(R.layout.listview_discuss,mAlbumList);
        // The adapters are built here over the empty field lists; every later page is appended to
        // those same field lists.
        mMusicDiscussAdapter= new MusicDiscussAdapter(R.layout.listview_discuss,mMusicList);

        if(type.equals("3")){
            mSongList = getIntent().getParcelableExtra("entity");
            mRecyclerView.setAdapter(mGDDiscussAdapter);
            loadGDData();
        }else if(type.equals("2")){
            mAlbumBean = getIntent().getParcelableExtra("entity");
            mRecyclerView.setAdapter(mAlbumDiscussAdapter);
            loadAlbumData();
        }else if(type.equals("1")){
            mSingerBean = getIntent().getParcelableExtra("entity");
            mRecyclerView.setAdapter(mMusicDiscussAdapter);
            loadMusicData();
        }
    }
    /**
     * Builds a header from headview_discuss holding the current item's title, a second line and an
     * image, then adds it to the adapter that matches type. The second line is a formatted time
     * for song lists and albums, and the singer name for music.
     */
    private void addHeadView(){
        LayoutInflater li = LayoutInflater.from(this);
        View headView = li.inflate(R.layout.headview_discuss, mRecyclerView, false);
        TextView tv_title = headView.findViewById(R.id.list_view_song_sheet_tittle);
        RoundImageView mImageView = headView.findViewById(R.id.list_view_song_sheet_album);
        TextView tv_day = headView.findViewById(R.id.list_view_song_sheet_day);
        if(type.equals("3")){
            tv_title.setText(mSongList.getSonglistTitle());
            tv_day.setText(TimeToDay.timeToStr(""+mSongList.getSonglistTime()));
            // Glide shows R.mipmap.error_music if the image fails to load.
            Glide.with(this).load("http://oss.media-cdn.example/"+mSongList.getSonglistImage()).apply(new RequestOptions().error(R.mipmap.error_music)).into(mImageView);
            mGDDiscussAdapter.addHeaderView(headView);
        }else if(type.equals("2")){
            tv_title.setText(mAlbumBean.getAlbumName());
            tv_day.setText(TimeToDay.strToTime(""+mAlbumBean.getReleasesTime()));
            Glide.with(this).load("http://oss.media-cdn.example/" + mAlbumBean.getThumb()).apply(new RequestOptions().error(R.mipmap.error_music)).into(mImageView);
            mAlbumDiscussAdapter.addHeaderView(headView);
        }else if(type.equals("1")){
            tv_title.setText(mSingerBean.getMusicName());
            tv_day.setText(mSingerBean.getSingerName());
            Glide.with(this).load("http://oss.media-cdn.example/"+ mSingerBean.getAvatar()).apply(new RequestOptions().error(R.mipmap.error_music)).into(mImageView);
            mMusicDiscussAdapter.addHeaderView(headView);
        }
    }

    /**
     * Fetches page starNum of lenght reviews for the music item, marks the reviews this user has
     * liked, appends them to mMusicList and refreshes the adapter. The first page also adds the
     * header.
     */
    private void loadMusicData() {
        Request<String> stringRequest = NoHttp.createStringRequest("http://203.0.113.10:8080/chaoerAppTest/review/findreview", RequestMethod.GET);
        stringRequest.add("userId", userId);
        stringRequest.add("page", starNum);
        stringRequest.add("rows", lenght);
        stringRequest.add("type", type);
        stringRequest.add("musicId", mSingerBean.getMusicId());
        RxNoHttp.request(this, stringRequest, new SimpleSubscriber<Response<String>>() {
            @Override
            public void onNext(Response<String> mStringResponse) {

                Log.e("dis", mStringResponse.get());
                try {
                    JSONObject jsonObject = new JSONObject(mStringResponse.get());
                    // agree holds the ids of reviews the user has liked. data.list holds this page
                    // of reviews, each with its own nested user object.
                    JSONArray agree = jsonObject.getJSONArray("agree");
                    List<MusicReview> mList = new Gson().fromJson(jsonObject.getJSONObject("data").getJSONArray("list").toString(),new TypeToken<List<MusicReview>>() {}.getType());
                    // - 如果条数小于需求条数，就不让分页加载
                    if(mList.size()<lenght){
                        // A short page ends paging. With lenght 10, a page of 7 reviews clears
                        // isLoadMore. A full page of 10 leaves it set, so one more request is
                        // made, and that request may return 0 reviews. The footer change is posted
                        // to the list's handler to run 300 ms later.
                        isLoadMore = false;
                        mRecyclerView.getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mMusicDiscussAdapter.loadMoreComplete();
                                mMusicDiscussAdapter.loadMoreEnd(false);
                            }
                        },300);
                    }
                    for(int i=0;i< mList.size();i++){
                        // Each review's user object is parsed separately from the raw JSON at the
                        // same index and attached with setUserBean.
                        UserBean us = new Gson().fromJson(jsonObject.getJSONObject("data").getJSONArray("list").getJSONObject(i).getJSONObject("user").toString(),new TypeToken<UserBean>() {}.getType());
                        mList.get(i).setUserBean(us);
                        // A review is marked liked when its id appears anywhere in agree. All of
                        // agree is scanned for each review, so a page of 10 with 30 liked ids
                        // makes 300 comparisons.
                        for(int j=0;j<agree.length();j++){
                            if(agree.getInt(j) == mList.get(i).getMusicReviewId()){
                                mList.get(i).setArgee(true);
                            }
                        }
                    }
                    mMusicList.addAll(mList);
                    // setNewData receives the whole accumulated list, so what is shown grows page
                    // by page.
                    mMusicDiscussAdapter.setNewData(mMusicList);
                    // The header is added only when the page that arrives is page 1. If the first
                    // page never arrives, the list is left without a header.
                    if(starNum == 1){
                        GDaddheadView();
                    }
                } catch (JSONException mE) {
                    mE.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Only a failed later page steps starNum back, so the next load-more asks for the
                // same page again. A failure on page 3 puts starNum back to 2, and the next
                // loadMore requests page 3 again. The footer shows the failed state.
                if(starNum > 1){
                    starNum--;
                    mMusicDiscussAdapter.loadMoreFail();
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                // Hides the layout's progress bar once the request completes.
                mProgressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Follows the same paging, like-marking and header steps as loadMusicData, using the album id
     * and mAlbumList. A failure only runs the base onError, so starNum keeps the page it was
     * raised to.
     */
    private void loadAlbumData() {
        Request<String> stringRequest = NoHttp.createStringRequest("http://203.0.113.10:8080/chaoerAppTest/review/findreview", RequestMethod.GET);
        stringRequest.add("userId", userId);
        stringRequest.add("page", starNum);
        stringRequest.add("rows", lenght);
        stringRequest.add("type", type);
        stringRequest.add("albumId", mAlbumBean.getAlbumId());
        RxNoHttp.request(this, stringRequest, new SimpleSubscriber<Response<String>>() {
            @Override
            public void onNext(Response<String> mStringResponse) {

                Log.e("dis", mStringResponse.get());
                try {
                    JSONObject jsonObject = new JSONObject(mStringResponse.get());
                    JSONArray agree = jsonObject.getJSONArray("agree");
                    List<AlbumReview> mList = new Gson().fromJson(jsonObject.getJSONObject("data").getJSONArray("list").toString(),new TypeToken<List<AlbumReview>>() {}.getType());
                    // - 如果条数小于需求条数，就不让分页加载
                    if(mList.size()<lenght){
                        isLoadMore = false;
                        mRecyclerView.getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mAlbumDiscussAdapter.loadMoreComplete();
                                mAlbumDiscussAdapter.loadMoreEnd(false);
                            }
                        },300);
                    }
                    for(int i=0;i< mList.size();i++){
                        UserBean us = new Gson().fromJson(jsonObject.getJSONObject("data").getJSONArray("list").getJSONObject(i).getJSONObject("user").toString(),new TypeToken<UserBean>() {}.getType());
                        mList.get(i).setUserBean(us);
                        for(int j=0;j<agree.length();j++){
                            if(agree.getInt(j) == mList.get(i).getAlbumReviewId()){
                                mList.get(i).setArgee(true);
                            }
                        }
                    }
                    mAlbumList.addAll(mList);
                    mAlbumDiscussAdapter.setNewData(mAlbumList);
                    if(starNum == 1){
                        GDaddheadView();
                    }
                } catch (JSONException mE) {
                    mE.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                mProgressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Follows the same paging, like-marking and header steps as loadMusicData, using the song-list
     * id and mSongLists. A failure only runs the base onError, so starNum keeps the page it was
     * raised to.
     */
    private void loadGDData() {
        Request<String> stringRequest = NoHttp.createStringRequest("http://203.0.113.10:8080/chaoerAppTest/review/findreview", RequestMethod.GET);
        stringRequest.add("userId", userId);
        stringRequest.add("page", starNum);
        stringRequest.add("rows", lenght);
        stringRequest.add("type", type);
        stringRequest.add("songlistId", mSongList.getSonglistId());
        RxNoHttp.request(this, stringRequest, new SimpleSubscriber<Response<String>>() {
            @Override
            public void onNext(Response<String> mStringResponse) {

                Log.e("dis", mStringResponse.get());
                try {
                    JSONObject jsonObject = new JSONObject(mStringResponse.get());
                    JSONArray agree = jsonObject.getJSONArray("agree");
                    List<SongListREview> mList = new Gson().fromJson(jsonObject.getJSONObject("data").getJSONArray("list").toString(),new TypeToken<List<SongListREview>>() {}.getType());
                    // - 如果条数小于需求条数，就不让分页加载
                    if(mList.size()<lenght){
                        isLoadMore = false;
                        mRecyclerView.getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mGDDiscussAdapter.loadMoreComplete();
                                mGDDiscussAdapter.loadMoreEnd(false);
                            }
                        },300);
                    }
                    for(int i=0;i< mList.size();i++){
                        UserBean us = new Gson().fromJson(jsonObject.getJSONObject("data").getJSONArray("list").getJSONObject(i).getJSONObject("user").toString(),new TypeToken<UserBean>() {}.getType());
                        mList.get(i).setUserBean(us);
                        for(int j=0;j<agree.length();j++){
                            if(agree.getInt(j) == mList.get(i).getSonglistReviewId()){
                                mList.get(i).setArgee(true);
                            }
                        }
                    }
                    mSongLists.addAll(mList);
                    // The adapter gets mSongLists itself, which is also the list that the like
                    // handler and sendReview change by position.
                    mGDDiscussAdapter.setNewData(mSongLists);
                    if(starNum == 1){
                        GDaddheadView();
                    }
                } catch (JSONException mE) {
                    mE.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                mProgressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Inflates listview_song_sheet as the list header and fills it from the entity for the current
     * type. Every load method calls this after its first page arrives. Each call adds a new header
     * view to the adapter for that type.
     */
    private void GDaddheadView() {
        LayoutInflater li = LayoutInflater.from(this);
        View view = li.inflate(R.layout.listview_song_sheet, mRecyclerView, false);
        ImageView img = view.findViewById(R.id.list_view_song_sheet_album);
        TextView tv_title = view.findViewById(R.id.list_view_song_sheet_tittle);
        TextView tv_date= view.findViewById(R.id.list_view_song_sheet_day);
        if(type.equals("3")){
            tv_title.setText(mSongList.getSonglistTitle());
            // If the layout has no view with this id, the date is skipped instead of failing. The
            // title and image views are used without such a check.
            if(tv_date != null){
                tv_date.setText(TimeToDay.timeToStr(""+mSongList.getSonglistTime()));
            }
            RequestOptions options = new RequestOptions();
            options.error(R.mipmap.error_music);
            Glide.with(this).load("http://oss.media-cdn.example/"+mSongList.getSonglistImage()).apply(options).into(img);
            mGDDiscussAdapter.addHeaderView(view);
        }else if(type.equals("2")){
            tv_title.setText(mAlbumBean.getAlbumName());
            if(tv_date != null){
                tv_date.setText(TimeToDay.strToTime(""+mAlbumBean.getReleasesTime()));
            }
            RequestOptions options = new RequestOptions();
            options.error(R.mipmap.error_music);
            Glide.with(this).load("http://oss.media-cdn.example/" + mAlbumBean.getThumb()).apply(options).into(img);
            mAlbumDiscussAdapter.addHeaderView(view);
        }else if(type.equals("1")){
            tv_title.setText(mSingerBean.getMusicName());
            if(tv_date != null){
                // For music, the date slot shows the singer name instead.
                tv_date.setText(mSingerBean.getSingerName());
            }
            RequestOptions options = new RequestOptions();
            options.error(R.mipmap.error_music);
            Glide.with(this).load("http://oss.media-cdn.example/"+ mSingerBean.getAvatar()).apply(options).into(img);
            mMusicDiscussAdapter.addHeaderView(view);
        }
    }

}
