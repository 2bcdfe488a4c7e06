/*
 * Binds SingerBean rows with the singer's name and an avatar image loaded through Glide.
 */
package com.jalravio.fashionear.new_adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalravio.fashionear.R;
import com.jalravio.fashionear.entity.SingerBean;

import java.util.List;

public class SingerListAdapter extends BaseQuickAdapter<SingerBean,BaseViewHolder> {
    public SingerListAdapter(int layoutResId, @Nullable List<SingerBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SingerBean item) {

        helper.setText(R.id.listview_search_result_singer_name,item.getSingerName());
        // The avatar path is prefixed with the static host and given a style query; dontAnimate
        // skips the fade-in, and error_sing shows both while loading and when loading fails.
        Glide.with(mContext)
                .load("http://static.example/"+item.getAvatar()+"?x-oss-process=style/img_search_yinyuren10px")
                .apply(new RequestOptions()
                        .dontAnimate()
                        .placeholder(R.mipmap.error_sing)
                        .error(R.mipmap.error_sing)
                )
                .into((ImageView) helper.getView(R.id.listview_search_result_singer_iv));

    }

}
