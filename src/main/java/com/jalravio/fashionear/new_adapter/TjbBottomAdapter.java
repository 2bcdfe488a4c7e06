/*
 * Binds RecommendEntity cards with a cover image, a title and a formatted recommendation time.
 */
package com.jalravio.fashionear.new_adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalravio.fashionear.R;
import com.jalravio.fashionear.entity.RecommendEntity;
import com.jalravio.fashionear.utils.TimeToDay;

import java.util.List;

public class TjbBottomAdapter extends BaseQuickAdapter<RecommendEntity,BaseViewHolder> {
    public TjbBottomAdapter(int layoutResId, @Nullable List<RecommendEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecommendEntity item) {
        // The image URL is the static host, then recommendImage, then a style query; only an error
        // image is configured, with no placeholder while loading.
        Glide.with(mContext)
                .load("http://static.example/"+item.getRecommendImage()+"?x-oss-process=style/img_tuijianbang_dibuwangqi280px")

                .apply(new RequestOptions()
                        .error(R.mipmap.error_music)
                )
                .into((ImageView) helper.getView(R.id.tjb_more_img));
        helper.setText(R.id.tjb_more_tittle,item.getRecommendTitle());
        // The time value is concatenated into a String before TimeToDay.timeToStr formats it.
        helper.setText(R.id.tjb_more_day,TimeToDay.timeToStr(""+item.getRecommendTime()));
    }
}
