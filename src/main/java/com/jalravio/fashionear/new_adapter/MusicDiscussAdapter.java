/*
 * Binds music reviews to comment rows showing the like count, relative post time, author label,
 * text and avatar, and marks the like button selected when the review is already liked. The author
 * label passes through getPhones, so a phone number used in place of a missing user name is shown
 * masked.
 */
package com.jalravio.fashionear.new_adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalravio.fashionear.R;
import com.jalravio.fashionear.entity.MusicReview;
import com.jalravio.fashionear.utils.TimeToDay;
import com.jalravio.fashionear.utils.UserIsLogin;

import java.util.List;

public class MusicDiscussAdapter extends BaseQuickAdapter<MusicReview, BaseViewHolder> {
    public MusicDiscussAdapter(int layoutResId, @Nullable List<MusicReview> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MusicReview item) {
        // The like count is also registered as a child click target, so taps on it reach the
        // adapter's item-child click listener; the author falls back to getUserPhone when
        // getUserName is null.
        helper.setText(R.id.listview_discuss_dianzan,item.getMusicAgreeNum()+"")
                .setText(R.id.listview_discuss_day, TimeToDay.timeToStr(item.getMusicContentTime()+""))
                .setText(R.id.listview_discuss_author,getPhones(item.getUserBean().getUserName()==null?item.getUserBean().getUserPhone():item.getUserBean().getUserName()))
                .setText(R.id.listview_discuss_content,item.getMusicContent())
                .addOnClickListener(R.id.listview_discuss_dianzan);
        ImageView imageView = helper.getView(R.id.listview_discuss_circle);
        if (item.getUserBean().getUserImage()==null){
            imageView.setImageResource(R.mipmap.error_sing);
        }else {
            // Only image values starting with "http" or "app" get a URL; any other value leaves
            // img as an empty string.
            String img="";
            if (item.getUserBean().getUserImage().startsWith("http")){
                img=item.getUserBean().getUserImage();
            }else if (item.getUserBean().getUserImage().startsWith("app")){
                img="http://media.example/"+item.getUserBean().getUserImage();
            }
            RequestOptions options=new RequestOptions();
            options.error(R.mipmap.error_sing);
            Glide.with(mContext).load(img).apply(options).into(imageView);
        }
        TextView textView=helper.getView(R.id.listview_discuss_dianzan);
        if (item.isArgee()){
            textView.setSelected(true);
        }else {
            textView.setSelected(false);
        }
    }
    /**
     * Masks the middle four digits when UserIsLogin.isPhoneNum accepts the string, so 13812345678
     * becomes 138****5678; other strings are returned unchanged.
     */
    String getPhones(String s){
        String pho=s;
        if (UserIsLogin.isPhoneNum(mContext,pho)){
            pho = s.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        }
        return pho;
    }
}
