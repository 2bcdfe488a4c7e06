/*
 * Builds singer rows for a list in which a letter header may sit above a row. The list must
 * already be sorted by first letter: getView shows the header only when a row's first letter
 * differs from the row before, and getCurrentLetterPosition finds a letter's first row so a caller
 * can jump there. Each row is a vertical LinearLayout holding both the header and the singer view,
 * built once and reused through a ViewHolder kept in the row's tag; per position only the header's
 * visibility and the texts and avatar change.
 */
package com.jalravio.fashionear.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jalravio.fashionear.R;
import com.jalravio.fashionear.entity.SingerBean;

import java.util.List;

/**
 * The singer list beside the SideBar, sorted by first letter. Each row is a singer (avatar and
 * name); the first singer of each letter carries the letter header, inflated from the given
 * layout (its sing_tittle shows the letter).
 */
public class SideBarAdapter extends BaseAdapter {

    private Context mContext;
    private List<SingerBean> mList;
    /**
     * Layout resource for the header; it must contain a TextView with id sing_tittle, which
     * getView looks up.
     */
    private int mLetterLayout;

    public SideBarAdapter(Context context, List<SingerBean> list, int letterLayout) {
        mContext = context;
        mList = list;
        mLetterLayout = letterLayout;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift whenever the list changes.
        return position;
    }

    /**
     * The first row whose singer starts with letter, or -1 when there is none.
     */
    public int getCurrentLetterPosition(String letter) {
        // A scan from the top returns the earliest match, which is the row carrying that letter's
        // header in a sorted list; letters compare with equals, so case and exact text must match.
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getFirstLetter().equals(letter)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is built only when there is no recycled view; both children are added once here
        // and later only shown or hidden.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            LinearLayout row = new LinearLayout(mContext);
            row.setOrientation(LinearLayout.VERTICAL);
            holder = new ViewHolder();
            // Inflated with the row as parent but not attached, so its layout params suit a
            // LinearLayout; addView attaches it above the singer view.
            holder.mLetter = inflater.inflate(mLetterLayout, row, false);
            holder.mLetterText = (TextView) holder.mLetter.findViewById(R.id.sing_tittle);
            View singer = inflater.inflate(R.layout.listview_search_result_singer, row, false);
            holder.mAvatar = (ImageView) singer.findViewById(R.id.listview_search_result_singer_iv);
            holder.mName = (TextView) singer.findViewById(R.id.listview_search_result_singer_name);
            row.addView(holder.mLetter);
            row.addView(singer);
            row.setTag(holder);
            convertView = row;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SingerBean singerBean = mList.get(position);
        String letter = singerBean.getFirstLetter();
        // The first row always has a header; for first letters A, A, B, headers show at rows 0 and
        // 2 only. The else branch matters because a recycled row may still show the header from
        // its previous position.
        if (position == 0 || !mList.get(position - 1).getFirstLetter().equals(letter)) {
            holder.mLetter.setVisibility(View.VISIBLE);
            holder.mLetterText.setText(letter);
        } else {
            holder.mLetter.setVisibility(View.GONE);
        }
        holder.mName.setText(singerBean.getSingerName());
        RequestOptions options = new RequestOptions();
        // The error image is what Glide shows in place of the avatar when the load fails.
        options.error(R.mipmap.error_sing);
        // The avatar field is a path appended to a fixed base address; Glide ties the request to
        // this ImageView, so a recycled row's earlier load gives way to this one.
        Glide.with(mContext).load("http://oss.music.example/" + singerBean.getAvatar()).apply(options).into(holder.mAvatar);
        return convertView;
    }

    /**
     * Views of one row, found once when the row is built, so reuse skips the lookups.
     */
    private static class ViewHolder {
        View mLetter;
        TextView mLetterText;
        ImageView mAvatar;
        TextView mName;
    }
}
