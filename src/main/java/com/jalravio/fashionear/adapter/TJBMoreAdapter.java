/*
 * Lists recommendation entries, one row each with a title and a formatted time. getView reuses the
 * BaseHolder from the row's tag or builds one for layout_tjb_more, then bindData fills the texts.
 */
package com.jalravio.fashionear.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalravio.fashionear.R;
import com.jalravio.fashionear.entity.RecommendEntity;
import com.jalravio.fashionear.utils.TimeToDay;

import java.util.List;

public class TJBMoreAdapter extends MineBaseFragment<RecommendEntity> {


    /**
     * The raw list must hold RecommendEntity items, because getView reads them through getmList()
     * as RecommendEntity.
     */
    public TJBMoreAdapter(List mList, Context context) {
        super(mList, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
         RecommendEntity recentlyBean = getmList().get(position);
        BaseHolder baseHolder = null;
        if (convertView==null){
                baseHolder = new BaseHolder(getContext(), R.layout.layout_tjb_more);
        }else{
            // A recycled row's tag must be a BaseHolder for this cast to succeed.
            baseHolder = (BaseHolder) convertView.getTag();
        }
        bindData(baseHolder,recentlyBean);
        return baseHolder.getConvertView();
    }

    private void bindData(BaseHolder baseHolder,  RecommendEntity recentlyBean) {
        ImageView iv = null;
        if (iv == null){
            iv = (ImageView) baseHolder.getConvertView().findViewById(R.id.tjb_more_img);
        }
        baseHolder.setText(R.id.tjb_more_tittle,recentlyBean.getRecommendTitle());
        // The recommend time is turned into a String by concatenation, then TimeToDay.timeToStr
        // formats it into the day text.
        baseHolder.setText(R.id.tjb_more_day, TimeToDay.timeToStr(recentlyBean.getRecommendTime()+""));
    }
}
