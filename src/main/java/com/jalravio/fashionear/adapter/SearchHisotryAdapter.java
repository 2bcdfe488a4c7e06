package com.jalravio.fashionear.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalravio.fashionear.R;
import com.jalravio.fashionear.utils.SqlUtil;

import java.util.List;

/**
 * The old search screen's history: one row per stored search word. A row's clear button deletes
 * that word from the list and from the search history table.
 */
public class SearchHisotryAdapter extends BaseAdapter {

    private List<String> mHistory;
    private Context mContext;
    private SqlUtil mSqlUtil;

    public SearchHisotryAdapter(List<String> history, Context context) {
        mHistory = history;
        mContext = context;
        mSqlUtil = new SqlUtil(context);
    }

    @Override
    public int getCount() {
        return mHistory.size();
    }

    @Override
    public Object getItem(int position) {
        return mHistory.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public String getItemString(int position) {
        return mHistory.get(position);
    }

    /** Empties the list; the caller clears the table and redraws. */
    public void clearAll() {
        mHistory.clear();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.listview_search, null);
            holder = new ViewHolder();
            holder.mName = (TextView) convertView.findViewById(R.id.listview_search_name);
            holder.mClear = (ImageView) convertView.findViewById(R.id.listview_search_clear);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.mName.setText(mHistory.get(position));
        // The position travels in the tag, so a recycled row deletes the word it now shows.
        holder.mClear.setTag(position);
        holder.mClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = mHistory.remove((int) (Integer) v.getTag());
                mSqlUtil.deleteData(name);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        TextView mName;
        ImageView mClear;
    }
}
