/*
 * Builds each row of a recommended-song list: rank, title, singer, like toggle, share button and
 * playing indicator. getView binds the song at position i and reuses inflated rows through a
 * ViewHolder kept in the view tag. Tapping like flips the song's collected flag and copies the new
 * flag into the offline and play-history stores. It then sends an add or delete request through
 * DrawStart.postCollect and redraws the list. When the user id is 0 the tap opens the login screen
 * instead. The share button opens a ShareDialog for that row's song.
 */
package com.jalravio.fashionear.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalravio.fashionear.R;
import com.jalravio.fashionear.activity.LoginActivity;
import com.jalravio.fashionear.entity.MusicEntity;
import com.jalravio.fashionear.media.SingleMediaPlayer;
import com.jalravio.fashionear.utils.DrawStart;
import com.jalravio.fashionear.utils.OffLineMusic;
import com.jalravio.fashionear.utils.PlayHostory;
import com.jalravio.fashionear.utils.ShareDialog;
import com.jalravio.fashionear.utils.UserIsLogin;

import java.util.List;

public class TJBRecommendSSHeet extends MineBaseFragment<MusicEntity>{

    /**
     * Song of the row being bound; the like listener reassigns it to the tapped row's song before
     * changing it.
     */
    private MusicEntity mMusicBean;

    private ViewHolder viewHolder;

    /**
     * Read from UserIsLogin on every getView; the like listener checks this value when it is
     * clicked.
     */
    private int muUserId;

    private AnimationDrawable mDrawable;

    private final PlayHostory mHostory;

    private final OffLineMusic mOff;

    private String mShareimg;


    private StringBuffer stringBuffer;

    private StringBuffer mDele;

    /**
     * The list is raw-typed, but getView and the share listener read its items as MusicEntity.
     */
    public TJBRecommendSSHeet(List mList, Context context) {
        super(mList, context);
        //获取播放历史的数据库
        mHostory = new PlayHostory(context);
        //获取已经下载的数据库
        mOff = new OffLineMusic(context);
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        mMusicBean = getmList().get(i);
        muUserId = UserIsLogin.getUserId(context);
        viewHolder = null;
        // A null convertView means a new row: inflate the layout and cache its child views in the
        // tag so recycled rows skip the findViewById lookups.
        if(view==null){
            viewHolder = new ViewHolder();
            view = View.inflate(getContext(), R.layout.listview_tjb_recommend_message,null);

            viewHolder.mTjbPlaying = (ImageView) view.findViewById(R.id.tjb_playing);
            viewHolder.mTjbMessageShare = (ImageView) view.findViewById(R.id.listview_tjb_message_share);
            viewHolder.mTjbMessageNum = (TextView) view.findViewById(R.id.listview_tjb_message_num);
            viewHolder.mTjbMessageItemTittle = (TextView) view.findViewById(R.id.listview_tjb_message_item_tittle);
            viewHolder.mTjbMessageItemAuthor = (TextView) view.findViewById(R.id.listview_tjb_message_item_author);
            viewHolder.mTjbMessageLike = (ImageView) view.findViewById(R.id.listview_tjb_message_like);


            view.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Set in both branches because a recycled row may still show the previous song's like
        // state.
        if (mMusicBean.isColle()){
            viewHolder.mTjbMessageLike.setSelected(true);
        }else {
            viewHolder.mTjbMessageLike.setSelected(false);
        }

        // The position travels on the view so the click handler finds the tapped song at click
        // time.
        viewHolder.mTjbMessageLike.setTag(i);

        //收藏 / 取消收藏
        viewHolder.mTjbMessageLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user id of 0 is treated as not logged in.
                if (muUserId!=0){
                    Integer index = (Integer) v.getTag();
                    mMusicBean = getmList().get(index);
                    boolean isColle = mMusicBean.isColle();
                    if (isColle){
                        //取消收藏
                        mDele = new StringBuffer("http://203.0.113.1:8080/chaoerAppTest/")
                                .append("user/deletecollect?")
                                .append("userId="+muUserId).append("&type="+1)
                                .append("&musicId="+mMusicBean.getMusicId());
                        //更改状态
                        mMusicBean.setColle(false);
                        // Local stores are keyed by getId(), falling back to getMusicId() when the
                        // local id is 0; for example, id 0 with musicId 57 updates record 57 in
                        // both stores.
                        mOff.updateMusicEntity(mMusicBean.getId() == 0 ? mMusicBean.getMusicId() : mMusicBean.getId(),false);
                        mHostory.updateMusicEntity(mMusicBean.getId() == 0 ? mMusicBean.getMusicId() : mMusicBean.getId(),false);


                        DrawStart.postCollect(mDele.toString(),context);
                    }else{
                        //添加到收藏
                        stringBuffer = new StringBuffer("http://203.0.113.1:8080/chaoerAppTest/")
                                .append("user/addcollect?")
                                .append("userId="+muUserId).append("&type="+1)
                                .append("&musicId="+mMusicBean.getMusicId());
                        //更改状态
                        mMusicBean.setColle(true);
                        mOff.updateMusicEntity(mMusicBean.getId() == 0 ? mMusicBean.getMusicId() : mMusicBean.getId(),true);
                        mHostory.updateMusicEntity(mMusicBean.getId() == 0 ? mMusicBean.getMusicId() : mMusicBean.getId(),true);
                        DrawStart.postCollect(stringBuffer.toString(),context);
                    }
                    // Redraws the list so the like icon shows the flipped flag.
                    notifyDataSetChanged();

                }else{
                    context.startActivity(new Intent(context, LoginActivity.class));
                }
            }
        });

        // The rank is one-based: position 0 shows "1".
        viewHolder.mTjbMessageNum.setText(i+1+"");
        viewHolder.mTjbMessageItemTittle.setText(mMusicBean.getMusicName());
        viewHolder.mTjbMessageItemAuthor.setText(mMusicBean.getSingerName());
        mShareimg = "http://img.example/"+mMusicBean.getThbum();


        //只在正在播放的条目上显示播放图标
        if(SingleMediaPlayer.getInstance().getMusicEntity()!=null){
            if(SingleMediaPlayer.getInstance().getMusicEntity().getId()==mMusicBean.getId()&&SingleMediaPlayer.getInstance().getMusicEntity().getMusicName().equals(mMusicBean.getMusicName())){
                viewHolder.mTjbPlaying.setVisibility(View.VISIBLE);
                viewHolder.mTjbPlaying.setImageResource(R.drawable.animation_list);
            }else{
                viewHolder.mTjbPlaying.setVisibility(View.INVISIBLE);
            }
        }

        DrawStart.drawStart(mMusicBean,viewHolder.mTjbPlaying,viewHolder.mTjbMessageItemTittle,viewHolder.mTjbMessageItemAuthor);


        //分享
        viewHolder.mTjbMessageShare.setOnClickListener(new ShareOnListern(i));
        return view;
    }



    class ViewHolder{
        TextView mTjbMessageNum;
        TextView mTjbMessageItemTittle;
        TextView mTjbMessageItemAuthor;
        ImageView mTjbMessageLike;
        ImageView mTjbMessageShare;
        ImageView mTjbPlaying;
    }

    /**
     * Remembers a list position and, on click, opens a ShareDialog for the song at that position,
     * with an image link built from its getThbum value.
     */
    class ShareOnListern implements View.OnClickListener{

        int indexl;

        public ShareOnListern(int indexl){
            this.indexl = indexl;
        }

        @Override
        public void onClick(View v) {
            MusicEntity entity = getmList().get(indexl);
            new ShareDialog(getContext()).showDialog(context,entity,"http://img.example/"+entity.getThbum());
        }
    }

    /**
     * Overwrites the image field; getView rebuilds it on the next bind.
     */
    public void setShareImg(String shareImg){
        mShareimg = shareImg;
    }
}
