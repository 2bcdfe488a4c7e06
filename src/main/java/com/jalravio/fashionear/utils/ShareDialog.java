/*
 * Builds two bottom-anchored dialogs: a share sheet and a play-queue sheet. showDialog reads one
 * of six content types into the shared fields tittle, url, img, musicUrl and the static mType. The
 * five platform buttons then route through onClick to shareWeiChat, which sends either a music
 * card (type 1) or a web card (every other type) through ShareAction. showPlayList shows the queue
 * in an OffLineAdapter, keeps the play mode in the "model" preferences and broadcasts each change.
 * The class is also a MediaPlayer listener whose prepare and completion callbacks start a service,
 * broadcast playback events and update any attached progress views.
 */
package com.jalravio.fashionear.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jalravio.fashionear.R;
import com.jalravio.fashionear.activity.PlayActivity;
import com.jalravio.fashionear.adapter.OffLineAdapter;
import com.jalravio.fashionear.entity.AlbumBean;
import com.jalravio.fashionear.entity.MusicEntity;
import com.jalravio.fashionear.entity.NewBean;
import com.jalravio.fashionear.entity.RecommendEntity;
import com.jalravio.fashionear.entity.SingerBean;
import com.jalravio.fashionear.entity.SongList;
import com.jalravio.fashionear.media.MediaPlayerState;
import com.jalravio.fashionear.media.SingleMediaPlayer;
import com.jalravio.fashionear.service.MusicStopService;
import com.jalravio.fashionear.view.ProgressBarView;
import com.tencent.tauth.Tencent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.media.UMusic;

import java.io.File;
import java.util.List;

public class ShareDialog implements View.OnClickListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {
    private static int userId;
    /**
     * Kind of content from the last showDialog call: 1 for single tracks, 2 for a recommendation,
     * 3 for a singer, 4 for an album and 5 for a song list, with 0 before any call. Being static,
     * it is shared by every instance, so the most recently opened dialog decides how any instance
     * shares.
     */
    private static int mType = 0;
    private Context mContext;
    private Dialog alertDialog;
    private Tencent mTencent;
    private AudioManager mAudioManager;
    private TextView mShareQQ;
    private TextView mShareQzone;
    private TextView mShareWeiChat;
    private TextView mShareSina;
    private TextView mShareWeiChatFriend;
    /**
     * Only the track types set this; it becomes the description of the music card.
     */
    private String mSingerName;

    private String tittle = null;
    private String url = null;
    private String img = null;
    /**
     * For track types this holds the audio file, but for the other types it holds description text
     * (reason, bio, introduction) that becomes the web card's description.
     */
    private String musicUrl = null;
    /**
     * Play modes kept in the "model" preferences; the mode controls cycle list, then random, then
     * single, then back to list.
     */
    private final int PLAY_MODEL_LIST = 0x01;
    private final int PLAY_MODEL_RANDOM = 0x02;
    private final int PLAY_MODEL_ONE = 0x03;

    /**
     * Turns the share outcome into a toast; it is attached only to music-card shares.
     */
    private UMShareListener umAuthListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(mContext, "分享成功", Toast.LENGTH_SHORT).show();
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(mContext, "分享失败", Toast.LENGTH_SHORT).show();
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(mContext, "分享取消", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * The context set here is replaced by whichever context showDialog receives.
     */
    public ShareDialog(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * 定义一个弹出框样式
     * @param context
     * @param o 对象参数
     * @param imgs 没有图片时使用的备用图片
     */
    public void showDialog(final Context context, final Object o, String imgs) {
        // The full setup runs first, so img is already filled from the object; the fallback below
        // is applied after the dialog is shown but before any button can be tapped.
        showDialog(context, o);
        // The bare prefix counts as missing because the remote types prepend it even to a null
        // path, e.g. a SingerBean with no avatar yields exactly the prefix.
        if (img == null || "".equals(img)||"http://oss.example/".equals(img)) {
            img = imgs;
        }
    }
    /**
     * 定义一个弹出框样式
     * @param context 上下文环境
     * @param o 对象参数
     */
    public void showDialog(final Context context, final Object o) {
        // onClick later casts this field to Activity, so callers must pass an Activity or sharing
        // throws ClassCastException.
        mContext = context;
        alertDialog = new Dialog(context);
        Window window = alertDialog.getWindow();
        View view = View.inflate(context, R.layout.dialog_share, null);

        // An object of none of these types leaves mType and the share fields as the previous call
        // set them.
        if (o instanceof MusicEntity) {
            mType = 1;
            MusicEntity musicEntity = (MusicEntity) o;
            mSingerName = musicEntity.getSingerName();
            tittle = musicEntity.getMusicName();
            int i;
            // A musicId of 0 is treated as unset; e.g. musicId 0 with id 42 builds a url ending in
            // musicId=42.
            if(musicEntity.getMusicId()==0){
                i = musicEntity.getId();
            }else{
                i = musicEntity.getMusicId();
            }
            url = "http://share.example/appShare/singles.html?type=5&musicId=" +i;
            // Avatar first, then the thumbnail; both missing gives "", so img is never null for
            // track types.
            img = musicEntity.getAvatar()==null?"":musicEntity.getAvatar();
            if(img==null||"".equals(img)){
                img = musicEntity.getThbum()==null?"":musicEntity.getThbum();
            }
            musicUrl = musicEntity.getMusicFile();

        } else if (o instanceof NewBean) {
            mType = 1;
            NewBean newBean = (NewBean) o;
            mSingerName = newBean.getSingerName();
            tittle = newBean.getMusicName();
            int i = newBean.getId();
            url = "http://share.example/appShare/singles.html?type=5&musicId=" + i;
            img = newBean.getAvatar()==null?"":newBean.getAvatar();
            if(img==null||"".equals(img)){
                img = newBean.getThbum()==null?"":newBean.getThbum();
            }
            musicUrl = newBean.getMusicFile();
        } else if (o instanceof RecommendEntity) {
            mType = 2;
            RecommendEntity recommend = (RecommendEntity) o;
            tittle = recommend.getRecommendTitle();
            url = "http://share.example/appShare/recommendIndex.html?type=2&id=" + recommend.getRecommendId();
            // A relative image path gets the host prefix; a null path leaves only the prefix.
            img = "http://oss.example/" + (recommend.getRecommendImage()==null?"":recommend.getRecommendImage());
            musicUrl = recommend.getReason();
        } else if (o instanceof SingerBean) {
            mType = 3;
            SingerBean sing = (SingerBean) o;
            tittle = sing.getSingerName();
            url = "http://share.example/appShare/musician.html?type=3&singerId=" + sing.getSingerId();
            img = "http://oss.example/" + (sing.getAvatar()==null?"":sing.getAvatar());
            musicUrl = sing.getDesc();
        } else if (o instanceof AlbumBean) {
            mType = 4;
            AlbumBean album = (AlbumBean) o;
            tittle = album.getAlbumName();
            url = "http://share.example/appShare/album.html?type=4&albumId=" + album.getAlbumId();
            // thumb is preferred, then thbum, then an empty path.
            img = "http://oss.example/"+ (album.getThumb()==null?(album.getThbum()==null?"":album.getThbum()):album.getThumb());
            musicUrl = album.getDesc();
        } else if (o instanceof SongList) {
            mType = 5;
            SongList song = (SongList) o;
            tittle = song.getSonglistTitle();
            url = "http://share.example/appShare/song.html?type=1&songlistId=" + song.getSonglistId();
            img = "http://oss.example/" + (song.getSonglistImage()==null?"":song.getSonglistImage());
            musicUrl = song.getSonglistIntroduce();
        }
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", context.getApplicationContext());
        mShareQQ = (TextView) view.findViewById(R.id.share_qq);
        mShareQzone = (TextView) view.findViewById(R.id.share_qzone);
        mShareWeiChat = (TextView) view.findViewById(R.id.share_weichat);
        mShareSina = (TextView) view.findViewById(R.id.share_sina);
        mShareWeiChatFriend = (TextView) view.findViewById(R.id.share_weichat_friend);

        // All five buttons share this object's onClick, which tells them apart by view id.
        mShareQQ.setOnClickListener(this);
        mShareQzone.setOnClickListener(this);
        mShareWeiChat.setOnClickListener(this);
        mShareSina.setOnClickListener(this);
        mShareWeiChatFriend.setOnClickListener(this);

        window.setContentView(view);
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setBackgroundDrawable(null);
        lp.width= WindowManager.LayoutParams.MATCH_PARENT;
        // The sheet is 160dp tall, converted to pixels for the current screen density.
        lp.height=dip2px(context,160);
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
        // Ensures shareWeiChat can call startsWith on musicUrl without a NullPointerException.
        if (musicUrl == null) {
            musicUrl = "";
        }
        alertDialog.show();
    }
    private ImageView mPlayImg;
    private ImageView mPlayCircle;
    SingleMediaPlayer down;
    /**
     * Refreshes the queue list only once showPlayList has created the adapter.
     */
    public void playLisChange() {
        if (offLineAdapter != null) {
            offLineAdapter.notifyDataSetChanged();
        }
    }
    private SharedPreferences mModel;

    /**
     * Needs mModel from showPlayList; commit writes synchronously, so the next getInt already sees
     * the new mode.
     */
    void putModel(int model) {
        SharedPreferences.Editor edit = mModel.edit();
        edit.putInt("model", model);
        edit.commit();
    }
    private OffLineAdapter offLineAdapter;
    private ListView mPlayDialogList;
    private TextView mPlayClearAll, mPlayModel;
    private TextView mDialogMiss;
    private Bitmap bitmap;
    List<MusicEntity> mMusicEntity;
    private ImageView mModelImg;

    public void showPlayList(final Context context, final List<MusicEntity> list, Activity activity,final String shareImg,
                             final View.OnClickListener clearlinear) {
        // Missing key defaults to 1, which is PLAY_MODEL_LIST.
        mModel = context.getSharedPreferences("model", Context.MODE_PRIVATE);
        alertDialog = new Dialog(context);
        Window window = alertDialog.getWindow();
        View view = View.inflate(context, R.layout.dialog_play_list, null);
        // Loads the player singleton's current queue.
        musicEntityList = SingleMediaPlayer.getInstance().getmMusicEntity();
        mPlayDialogList = (ListView) view.findViewById(R.id.play_dialog_list);
        mPlayClearAll = (TextView) view.findViewById(R.id.play_clear_all);
        mDialogMiss = (TextView) view.findViewById(R.id.list_bottom);
        mPlayModel = (TextView) view.findViewById(R.id.play_model);
        mModelImg = (ImageView) view.findViewById(R.id.model_img);
        // The stored mode picks the icon and label; a value outside 1 to 3 leaves the layout's
        // defaults.
        if(mModel.getInt("model", 1)==PLAY_MODEL_LIST){
            mModelImg.setImageResource(R.mipmap.icon_model_list_white);
            mPlayModel.setText(R.string.string_play_model_list);
        }else if(mModel.getInt("model", 1)==PLAY_MODEL_RANDOM){
            mModelImg.setImageResource(R.mipmap.icon_model_random_white);
            mPlayModel.setText(R.string.string_play_model_random);
        }else if(mModel.getInt("model", 1)==PLAY_MODEL_ONE){
            mModelImg.setImageResource(R.mipmap.icon_model_one_white);
            mPlayModel.setText(R.string.string_play_model_single);
        }
      // Each tap advances the mode, saves it, updates icon and label, and broadcasts action
      // "model" with the new mode as extra; an unknown stored value only sends the broadcast,
      // without an extra.
      mModelImg.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {

              Intent intent=new Intent();
              intent.setAction("model");
              if(mModel.getInt("model", 1)==PLAY_MODEL_LIST){
                  mModelImg.setImageResource(R.mipmap.icon_model_random_white);
                  putModel(PLAY_MODEL_RANDOM);
                  intent.putExtra("model",PLAY_MODEL_RANDOM);
                  mPlayModel.setText(R.string.string_play_model_random);
              }else if(mModel.getInt("model", 1)==PLAY_MODEL_RANDOM){
                  mModelImg.setImageResource(R.mipmap.icon_model_one_white);
                  mPlayModel.setText(R.string.string_play_model_single);
                  putModel(PLAY_MODEL_ONE);
                  intent.putExtra("model",PLAY_MODEL_ONE);
              }else if(mModel.getInt("model", 1)==PLAY_MODEL_ONE){
                  mModelImg.setImageResource(R.mipmap.icon_model_list_white);
                  mPlayModel.setText(R.string.string_play_model_list);
                  putModel(PLAY_MODEL_LIST);
                  intent.putExtra("model",PLAY_MODEL_LIST);
              }
              context.sendBroadcast(intent);
          }
      });
        // Same cycle as the icon, so tapping either control advances the mode.
        mPlayModel .setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View view) {
                Intent intent=new Intent();
                intent.setAction("model");
                if(mModel.getInt("model", 1)==PLAY_MODEL_LIST){
                    mModelImg.setImageResource(R.mipmap.icon_model_random_white);
                    putModel(PLAY_MODEL_RANDOM);
                    intent.putExtra("model",PLAY_MODEL_RANDOM);
                    mPlayModel.setText(R.string.string_play_model_random);
                }else if(mModel.getInt("model", 1)==PLAY_MODEL_RANDOM){
                    mModelImg.setImageResource(R.mipmap.icon_model_one_white);
                    mPlayModel.setText(R.string.string_play_model_single);
                    putModel(PLAY_MODEL_ONE);
                    intent.putExtra("model",PLAY_MODEL_ONE);
                }else if(mModel.getInt("model", 1)==PLAY_MODEL_ONE){
                    mModelImg.setImageResource(R.mipmap.icon_model_list_white);
                    mPlayModel.setText(R.string.string_play_model_list);
                    putModel(PLAY_MODEL_LIST);
                    intent.putExtra("model",PLAY_MODEL_LIST);
                }
                context.sendBroadcast(intent);
            }
        });
        // The adapter shows the caller's list, not the player queue loaded above, and receives
        // shareImg.
        offLineAdapter = new OffLineAdapter(list, context,shareImg);
        mPlayDialogList.setAdapter(offLineAdapter);
        mPlayDialogList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A tap adds the tapped entry to the player's list; the start listener is replaced
                // on every tap and only refreshes the list when playback moves on.
                SingleMediaPlayer.getInstance().addMusicList(list.get(i));
                Log.e("list", list.get(i) + "");
                offLineAdapter.notifyDataSetChanged();
                SingleMediaPlayer.getInstance().setOnStart(new SingleMediaPlayer.OnMusicStartListern() {
                    @Override
                    public void onIndexChanged(MusicEntity musicEntity) {
                    }

                    @Override
                    public void onDownSucces(File file) {

                    }

                    @Override
                    public void onNext() {
                        offLineAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
        mPlayClearAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empties the adapter first, then forwards the click to the caller's callback when
                // one was given.
                offLineAdapter.removeAll();
                if (clearlinear != null) {
                    clearlinear.onClick(view);
                }
            }
        });
        mDialogMiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        window.setContentView(view);
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setBackgroundDrawable(null);
        lp.width= WindowManager.LayoutParams.MATCH_PARENT;
        // Half the screen height, so the queue sheet covers the lower half.
        lp.height=getHeight(activity);
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
        alertDialog.show();
    }
    public int getHeight(Activity context) {
        DisplayMetrics metric = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(metric);
        // Integer division truncates: 2340 pixels give 1170, 1921 give 960.
        return metric.heightPixels/2;
    }
    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel: density 2.75 and 160dp give
        // 440.5, stored as 440.
        return (int) (dpValue * scale + 0.5f);
    }
    public int mIndex = 0;
    List<MusicEntity> musicEntityList;
    private MusicEntity mAMusicEntity;
    private OffLineMusic mOff;
    private MediaPlayerState mediaPlayerState;
    private PlayActivity playActivity;
    /**
     * Reads the view's position in its window and hands it, with the activity, to the AnminUslis
     * singleton; a null view does nothing.
     */
    public void showAnim(Activity activity, View mAddedView) {

        if (mAddedView != null) {
            int[] mLoc = new int[2];
            AnminUslis instance = AnminUslis.getInstance();
            instance.setmActivity(activity);
            mAddedView.getLocationInWindow(mLoc);
            instance.playAnimation(mLoc);
        }
    }

    /**
     *
     * @param context 上下文环境
     * @param share 分享的类型
     */
    private void shareWeiChat(Activity context, final SHARE_MEDIA share) {
        // Type 1 shares a music card; every other type shares a web page card.
        switch (mType) {
//            音频的分享
            case 1:
                UMusic umMusic;
                // Absolute URLs are used as they are, paths starting with "audio" get the host
                // prefix, and anything else shows an error toast and shares nothing.
                if (musicUrl.startsWith("http")) {
                    umMusic = new UMusic(musicUrl);
                }else if(musicUrl.startsWith("audio")){
                    umMusic = new UMusic("http://oss.example/" + musicUrl);
                }else{
                    Toast.makeText(context,"分享地址有误",Toast.LENGTH_SHORT).show();
                    break;
                }
                umMusic.setTitle(tittle);
                // Same rule for the thumbnail with an "image" prefix; otherwise the app logo is
                // used.
                if(img.startsWith("http")){
                    umMusic.setThumb(new UMImage(context, img));
                }else if(img.startsWith("image")){
                    umMusic.setThumb(new UMImage(context, "http://oss.example/" + img));
                }else{
                    umMusic.setThumb(new UMImage(context, R.mipmap.logo));
                }
                // The singer name is the card text and the web page is the link target.
                umMusic.setDescription(mSingerName);
                umMusic.setmTargetUrl(url);
                new ShareAction(context).setPlatform(share)
                        .withMedia(umMusic)
                        .setCallback(umAuthListener).share();
                break;
            //网页分享
            default:
                // An empty image or the bare host prefix falls back to the app logo.
                UMWeb web = new UMWeb(url);
                web.setTitle(tittle);
                if(img==null||"".equals(img)||"http://oss.example/".equals(img)){
                    web.setThumb(new UMImage(context, R.mipmap.logo));
                }else{
                    web.setThumb(new UMImage(context,img));
                }
                // For these types musicUrl carries the description text set in showDialog.
                web.setDescription(musicUrl);
                // Built from mContext rather than the parameter; onClick passes mContext, so both
                // are the same Activity. No callback is set, so no toast follows.
                new ShareAction((Activity) mContext).setPlatform(share)
                        .withMedia(web)
                        .share();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // share_weichat maps to WEIXIN_CIRCLE and share_weichat_friend to WEIXIN; every case
        // requires mContext to be an Activity.
        switch (v.getId()) {
            case R.id.share_sina:
                shareWeiChat((Activity) mContext, SHARE_MEDIA.SINA);
                break;
            case R.id.share_weichat:
                shareWeiChat((Activity) mContext, SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.share_weichat_friend:
                shareWeiChat(((Activity) mContext), SHARE_MEDIA.WEIXIN);
                break;
            case R.id.share_qq:
                shareWeiChat(((Activity) mContext), SHARE_MEDIA.QQ);
                break;
            case R.id.share_qzone:
                shareWeiChat(((Activity) mContext), SHARE_MEDIA.QZONE);
                break;
        }
    }
    private SingleMediaPlayer.OnMusicStartListern mOnMusic;

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Starts MusicStopService with music=start, broadcasts "myplay", records the entry when
        // mOff is set, then starts playback.
        Intent intent1 = new Intent(mContext, MusicStopService.class);
        intent1.putExtra("music","start");
        mContext.startService(intent1);
        Intent intent = new Intent();
        intent.setAction("myplay");
        if (mOff != null) mOff.insertData(mAMusicEntity);
        mContext.sendBroadcast(intent);
        mp.start();
        // The cover and play-button updates run only while a start listener is registered.
        if (mOnMusic != null) {
            if(mPlayImg!=null){
                mPlayImg.setImageResource(R.mipmap.play_stop);
            }
            if(mPlayCircle!=null){
                RequestOptions options = new RequestOptions();
                options.error(R.mipmap.error_play);
                options.placeholder(R.mipmap.error_music);
                Glide.with(mContext).load(mAMusicEntity.getAvatar()).apply(options).into(mPlayCircle);
            }
            if (mOnMusic == null) {
                return;
            } else {
                if (mOnMusic != null) {
                    // Reports the entry at mIndex in mMusicEntity as the new current track.
                    mOnMusic.onIndexChanged(mMusicEntity.get(mIndex));
                }
            }
            // Sets the seek bar's range only for a positive duration.
            if (mSeekBar != null && mp.getDuration() > 0) {
                mSeekBar.setMax(mp.getDuration());
            }
        }
        // Marks the state Playing whatever the listener branch did.
        mediaPlayerState = MediaPlayerState.Playing;
        if (mProBarView != null && mp.getDuration() > 0) {
            // Same positive-duration guard as the seek bar.
            mProBarView.setMax(mp.getDuration());
        }
    }

    private ProgressBarView mProBarView;
    private SeekBar mSeekBar;

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Returns the player to idle first; the progress bar is then set to a range of 10, the
        // listener is told to advance, and the downloader is notified.
        mp.reset();
        if (mProBarView != null) mProBarView.setMax(10);
        if (mOnMusic != null) {
            mOnMusic.onNext();
        }
        if (down != null) down.aboutDown();

    }
}
