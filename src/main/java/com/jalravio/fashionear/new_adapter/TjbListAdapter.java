/*
 * Binds RecommendEntity rows with a title, a formatted recommendation time and an album image.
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

public class TjbListAdapter extends BaseQuickAdapter<RecommendEntity,BaseViewHolder> {
    public TjbListAdapter(int layoutResId, @Nullable List<RecommendEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecommendEntity item) {
        helper.setText(R.id.list_view_song_sheet_tittle,item.getRecommendTitle());
        // getRecommendTime is turned into a String by concatenation, because timeToStr is called
        // with a String here.
        helper.setText(R.id.list_view_song_sheet_day, TimeToDay.timeToStr(""+item.getRecommendTime()));
        // error_music serves as both the placeholder and the failure image; the URL carries its
        // own style query, different from the one TjbBottomAdapter uses.
        Glide.with(mContext)
                .load("http://static.example/" + item.getRecommendImage()+"?x-oss-process=style/img_tuijianbang_wangqiliebiao200")
                .apply(new RequestOptions()
                        .error(R.mipmap.error_music)
                        .placeholder(R.mipmap.error_music)
                )
                .into((ImageView) helper.getView(R.id.list_view_song_sheet_album));



    }
}
