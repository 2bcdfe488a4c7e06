/*
 * Fills the home page singer grid cells with an avatar and a trimmed singer name. The avatar URL
 * is the storage host, the avatar path and a fixed OSS style suffix that selects the grid image
 * size.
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

/**
 * Grid adapter for SingerBean cells.
 */
public class HomeGridSingerAdapter extends BaseQuickAdapter<SingerBean, BaseViewHolder> {

    public HomeGridSingerAdapter(int layoutResId, @Nullable List<SingerBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SingerBean item) {
        ImageView view = helper.getView(R.id.main_grid_singer_iv);
        // dontAnimate turns off Glide's transition, so the singer placeholder is swapped for the
        // image without a fade; the same drawable is shown if loading fails.
        Glide.with(mContext)
                .load("http://oss.media.example/" + item.getAvatar()+"?x-oss-process=style/img_home_remengyinyuren290px")
                .apply(new RequestOptions()
                        .dontAnimate()
                        .placeholder(R.mipmap.error_sing)
                        .error(R.mipmap.error_sing))
                .into(view);
        // The name is trimmed so surrounding whitespace does not shift the label.
        helper.setText(R.id.main_grid_singer_singer_tv,item.getSingerName().trim());
    }
}
