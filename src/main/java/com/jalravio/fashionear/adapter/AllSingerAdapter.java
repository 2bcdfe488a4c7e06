/*
 * An adapter for a singer list grouped under letter headers. Each AllSinger item is a header row
 * or a singer row, depending on whether getTittle is empty. getItemViewType makes that choice,
 * getViewTypeCount tells the ListView to keep two recycled layouts, and getView inflates per type
 * and keeps a holder in the view's tag. Singer rows use only the first entry of getSingerBeen.
 */
package com.jalravio.fashionear.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jalravio.fashionear.R;
import com.jalravio.fashionear.entity.AllSinger;
import com.jalravio.fashionear.utils.PinYinUtils;

import java.util.List;

public class AllSingerAdapter extends MineBaseFragment<AllSinger> {
    /**
     * These values must stay below getViewTypeCount, because the ListView uses them as indexes
     * into its view recycler.
     */
    public static final int TYPE_TITLE = 0;
    public static final int TYPE_COMPANY = 1;

    public AllSingerAdapter(List<AllSinger> mList, Context context) {
        super(mList, context);
    }

    @Override
    public int getItemViewType(int position) {
        // A non-empty getTittle counts as TYPE_TITLE; an empty one as TYPE_COMPANY.
        if (!TextUtils.isEmpty(getmList().get(position).getTittle())) {
            return TYPE_TITLE;
        } else {
            return TYPE_COMPANY;
        }

    }

    @Override
    public int getViewTypeCount() {
        // The ListView recycles views per type, so the view passed to getView has the same type as
        // its row, and the tag casts below match the holder class.
        return 2;
    }

    @Override
    public boolean isEnabled(int position) {
        // Header rows are disabled. A singer row is disabled when the first-letter spelling of
        // its singer's name is empty.
        if (getItemViewType(position) == TYPE_TITLE || TextUtils.isEmpty(PinYinUtils.converterToFirstSpell(getmList().get(position).getSingerBeen().get(0).getSingerName()))) {

            return false;
        } else {
            return true;
        }
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        Tittle tittle = null;
        ViewG viewG = null;
        AllSinger allSinger = getmList().get(position);
        switch (getItemViewType(position)) {
            case TYPE_TITLE:
                if (view == null) {
                    tittle = new Tittle();
                    view = View.inflate(getContext(), R.layout.layout_myletter, null);
                    tittle.mSingTittle = (TextView) view.findViewById(R.id.sing_tittle);
                    view.setTag(tittle);
                } else {
                    tittle = (Tittle) view.getTag();
                }
                // The header shows the first-letter spelling of getTittle, as returned by
                // PinYinUtils.converterToFirstSpell.
                tittle.mSingTittle.setText(PinYinUtils.converterToFirstSpell(allSinger.getTittle()));
                break;
            case TYPE_COMPANY:
                if (view == null) {
                    viewG = new ViewG();
                    view = View.inflate(getContext(), R.layout.listview_search_result_singer, null);
                    viewG.mSingImg = (ImageView) view.findViewById(R.id.listview_search_result_singer_iv);
                    viewG.mSingTittle = (TextView) view.findViewById(R.id.listview_search_result_singer_name);
                    view.setTag(viewG);
                } else {
                    viewG = (ViewG) view.getTag();
                }
                RequestOptions options = new RequestOptions();
                options.error(R.mipmap.error_sing);
                // The avatar path always gets the host prefix; if the load fails, error_sing is
                // shown.
                Glide.with(getContext()).load("http://oss.music.example/" + allSinger.getSingerBeen().get(0).getAvatar()).apply(options).into(viewG.mSingImg);
                viewG.mSingTittle.setText(allSinger.getSingerBeen().get(0).getSingerName());
                break;
        }
        return view;
    }

    /**
     * Holder for header rows, stored as the view's tag.
     */
    private class Tittle {
        TextView mSingTittle;
    }

    /**
     * Holder for singer rows, stored as the view's tag.
     */
    private class ViewG {
        ImageView mSingImg;
        TextView mSingTittle;
    }
}
