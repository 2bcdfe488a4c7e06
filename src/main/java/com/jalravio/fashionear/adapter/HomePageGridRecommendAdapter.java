/*
 * Shows SingerBean items in layout_main_grid_singer grid cells, reusing each cell's BaseHolder and
 * setting only the trimmed singer name.
 */
package com.jalravio.fashionear.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalravio.fashionear.R;
import com.jalravio.fashionear.entity.SingerBean;

import java.util.List;

//推荐歌手界面显示 以及首页显示 gridview
public class HomePageGridRecommendAdapter extends MineBaseFragment<SingerBean> {
    /**
     * Holds the image view of the cell bound last; it is reassigned on every bind.
     */
    private ImageView img;

    public HomePageGridRecommendAdapter(List<SingerBean> mList, Context context) {
        super(mList, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseHolder viewHolder;
        SingerBean singerBean = getmList().get(position);
        if (convertView == null) {
            viewHolder = new BaseHolder(getContext(), R.layout.layout_main_grid_singer);
        } else {
            viewHolder = (BaseHolder) convertView.getTag();
        }
        bindData(viewHolder, singerBean);
        return viewHolder.getConvertView();
    }

    private void bindData(BaseHolder viewHolder, SingerBean singerBean) {
        img = (ImageView) viewHolder.getConvertView().findViewById(R.id.main_grid_singer_iv);
        // The name is trimmed before it is shown, so a null singer name throws here.
        viewHolder.setText(R.id.main_grid_singer_singer_tv, singerBean.getSingerName().trim());
    }
}
