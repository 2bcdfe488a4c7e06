/*
 * Binds singer search results to rows showing the singer name and avatar.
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

public class SearchSingerListAdapter extends BaseQuickAdapter<SingerBean, BaseViewHolder> {

    public SearchSingerListAdapter(int layoutResId, @Nullable List<SingerBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SingerBean item) {
        helper.setText(R.id.listview_search_result_singer_name,item.getSingerName());
        // The avatar path is joined to the media host and a style query. dontAnimate skips Glide's
        // crossfade, and the singer drawable is shown both while loading and on failure.
        Glide.with(mContext)
                .load("http://media.example/"+item.getAvatar()
                +"?x-oss-process=style/img_search_yinyuren10px")
                .apply(new RequestOptions()
                        .dontAnimate()
                        .placeholder(R.mipmap.error_sing)
                        .error(R.mipmap.error_sing))
                .into((ImageView) helper.getView(R.id.listview_search_result_singer_iv));
    }
}
