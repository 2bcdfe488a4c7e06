/*
 * Fills each song list comment row with its agree count, formatted time, author name or masked
 * phone, comment text and avatar. It also registers the agree count as a clickable child and marks
 * it selected when the item's agree flag is set.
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
import com.jalravio.fashionear.entity.SongListREview;
import com.jalravio.fashionear.utils.TimeToDay;
import com.jalravio.fashionear.utils.UserIsLogin;

import java.util.List;

/**
 * List adapter for SongListREview rows; its rows use the same view ids as the album comment list.
 */
public class GDDiscussAdapter extends BaseQuickAdapter<SongListREview, BaseViewHolder> {

    public GDDiscussAdapter(int layoutResId, @Nullable List<SongListREview> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SongListREview item) {
        // The author shows the user name, or the phone when the name is null, passed through
        // getPhones for masking.
        helper.setText(R.id.listview_discuss_dianzan, item.getSonglistAgreeNum() + "")
                .setText(R.id.listview_discuss_day, TimeToDay.timeToStr(item.getSonglistContentTime() + ""))
                .setText(R.id.listview_discuss_author, getPhones(item.getUserBean().getUserName() == null ? item.getUserBean().getUserPhone() : item.getUserBean().getUserName()))
                .setText(R.id.listview_discuss_content, item.getSonglistContent())
                .addOnClickListener(R.id.listview_discuss_dianzan);

        ImageView view = helper.getView(R.id.listview_discuss_circle);
        // A null image path shows the default singer drawable without starting a Glide load.
        if (item.getUserBean().getUserImage() == null) {
            view.setImageResource(R.mipmap.error_sing);
        } else {
            // Absolute "http" paths are used as they are; "app" paths get the storage host
            // prepended, and any other path leaves user_img at its initial value.
            String user_img = "";
            if (item.getUserBean().getUserImage().startsWith("http")) {
                user_img = item.getUserBean().getUserImage();
            } else if (item.getUserBean().getUserImage().startsWith("app")) {
                user_img = "http://oss.media.example/" + item.getUserBean().getUserImage();
            }
            // 加载图片
            RequestOptions options = new RequestOptions();
            options.error(R.mipmap.error_sing);
            Glide.with(mContext)
                    .load(user_img)
                    .apply(options)
                    .into(view);
        }
        // The selected state is set in both branches because rows are reused and must not keep a
        // previous item's state.
        TextView select_dianzan = helper.getView(R.id.listview_discuss_dianzan);
        if (item.isArgee()) {
            select_dianzan.setSelected(true);
        } else {
            select_dianzan.setSelected(false);
        }
    }

    /**
     * Replaces the middle four digits of each 11-digit run when isPhoneNum accepts text:
     * "12345678901" becomes "123****8901"; other text comes back unchanged.
     */
    String getPhones(String text){
        return UserIsLogin.isPhoneNum(mContext, text)?text.replaceAll("(\\d{3})\\d{4}(\\d{4})","$1****$2"):text;
    }
}
