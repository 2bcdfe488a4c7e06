package com.jalravio.fashionear.new_adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalravio.fashionear.R;
import com.jalravio.fashionear.entity.MineItem;

import java.util.List;

public class MineAdapter extends BaseQuickAdapter<MineItem, BaseViewHolder> {
    public MineAdapter(int layoutResId, @Nullable List<MineItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MineItem item) {
        // Only the item with id 3 can show a count badge, and only when its count is above zero.
        // Every other path hides the badge so a recycled row never keeps an old number.
        if (item.getId()==3){
            if (item.getMessageSum()>0){
                helper.setText(R.id.listview_mine_num,item.getMessageSum()+"");
                helper.setVisible(R.id.listview_mine_num,true);
            }else {
                helper.setVisible(R.id.listview_mine_num,false);
            }
        }else {
            helper.setVisible(R.id.listview_mine_num,false);
        }
        // An icon resource of 0 means the row has no icon. setGone with false hides the view
        // instead of loading resource 0.
        if (item.getIcon()!=0){
            helper.setImageResource(R.id.listview_mine_icon,item.getIcon());
        }else {
            helper.setGone(R.id.listview_mine_icon,false);
        }
        helper.setText(R.id.listview_mine_message,item.getTittle());
    }
}
