/*
 * Lists recommendation entries, each showing a title and a date formatted by TimeToDay. Rows are
 * built by a BaseHolder that inflates the row layout and are reused through the view's tag.
 * addList appends another batch of entries and refreshes the list.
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

public class TjbBottomMoreAdapter extends MineBaseFragment<RecommendEntity> {

    private ImageView img;

    public TjbBottomMoreAdapter(List<RecommendEntity> list, Context context) {
        super(list, context);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        RecommendEntity recommendEntity = getmList().get(i);
        BaseHolder baseHolder;
        // New rows get a BaseHolder that inflates listview_tjb. Recycled rows fetch theirs from
        // the view's tag, so BaseHolder must store itself there.
        if (view == null){
            baseHolder = new BaseHolder(getContext(),R.layout.listview_tjb);
        }else {
            baseHolder = (BaseHolder) view.getTag();
        }
        bindData(baseHolder,recommendEntity);
        return baseHolder.getConvertView();
    }

    private void bindData(BaseHolder baseHolder, RecommendEntity recommendEntity) {
        img = (ImageView) baseHolder.getConvertView().findViewById(R.id.listview_tjb_image);

        baseHolder.setText(R.id.listview_tjb_tittle,recommendEntity.getRecommendTitle());
        // The recommend time is turned into a string before TimeToDay formats it.
        baseHolder.setText(R.id.listview_tjb_day, TimeToDay.timeToStr(recommendEntity.getRecommendTime()+""));
    }

    /**
     * Appends and redraws; the appended items are later read back as RecommendEntity by getView.
     */
    public void addList(List list) {
        getmList().addAll(list);
        notifyDataSetChanged();
    }
}
