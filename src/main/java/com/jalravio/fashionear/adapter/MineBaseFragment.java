package com.jalravio.fashionear.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Base of the old UI's list and grid adapters (an adapter, despite its name). It keeps the
 * caller's list itself, not a copy, and the context; subclasses build the rows.
 */
public abstract class MineBaseFragment<T> extends BaseAdapter {

    protected List<T> mList;
    protected Context context;

    public MineBaseFragment(List<T> mList, Context context) {
        this.mList = mList;
        this.context = context;
    }

    public List<T> getmList() {
        return mList;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Appends a further page of items and redraws; an empty page changes nothing.
     */
    public void apapMotify(List<T> list) {
        if (list.size() > 0) {
            mList.addAll(list);
            notifyDataSetChanged();
        }
    }
}
