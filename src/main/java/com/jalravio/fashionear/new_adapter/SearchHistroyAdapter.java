/*
 * Binds saved search history entries to rows showing the search text.
 */
package com.jalravio.fashionear.new_adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalravio.fashionear.R;
import com.jalravio.fashionear.dbflowModel.SearchHistroyModel;

import java.util.List;

public class SearchHistroyAdapter extends BaseQuickAdapter<SearchHistroyModel, BaseViewHolder> {
    public SearchHistroyAdapter(@LayoutRes int layoutResId, @Nullable List<SearchHistroyModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchHistroyModel item) {
        // The clear button and the whole row are both child click targets, so the adapter's
        // item-child click listener receives either tap and tells them apart by view id.
        helper.setText(R.id.listview_search_name,item.searchText)
                .addOnClickListener(R.id.listview_search_clear)
                .addOnClickListener(R.id.rl_item);
    }
}
