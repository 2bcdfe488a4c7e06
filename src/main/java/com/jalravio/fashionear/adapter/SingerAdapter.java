/*
 * Lists singers, one row each with an avatar and a name, using the list and context kept by
 * MineBaseFragment. getView reuses the BaseHolder from the row's tag or builds one for the singer
 * layout. bindData then loads the avatar with Glide, falling back to error_sing, also passes it to
 * BaseHolder.setImage, and sets the name.
 */
package com.jalravio.fashionear.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jalravio.fashionear.R;
import com.jalravio.fashionear.entity.SingerBean;

import java.util.List;

public class SingerAdapter extends MineBaseFragment<SingerBean> {


    public SingerAdapter(List<SingerBean> mList, Context context) {
        super(mList, context);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SingerBean singerBean = getmList().get(position);
        BaseHolder baseHolder = null;
        if (convertView == null) {
            baseHolder = new BaseHolder(getContext(), R.layout.listview_search_result_singer);
        } else {
            // A recycled row's tag must be a BaseHolder for this cast to succeed.
            baseHolder = (BaseHolder) convertView.getTag();
        }
        bindData(baseHolder, singerBean);
        return baseHolder.getConvertView();
    }

    private void bindData(BaseHolder baseHolder, SingerBean singerBean) {
        ImageView iv = null;
        if (iv == null) {
            iv = (ImageView) baseHolder.getConvertView().findViewById(R.id.listview_search_result_singer_iv);
        }
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.error(R.mipmap.error_sing);
        // The avatar path is appended to a fixed host. Only this Glide load adds the resize style
        // query.
        Glide.with(getContext()).load("http://oss.music.example/"+singerBean.getAvatar()+"?x-oss-process=style/img_search_yinyuren100px").apply(requestOptions).into(iv);
        baseHolder.setImage(R.id.listview_search_result_singer_iv, "http://oss.music.example/"+singerBean.getAvatar(), R.mipmap.error_music);
        baseHolder.setText(R.id.listview_search_result_singer_name, singerBean.getSingerName());
    }

    /**
     * Appends to the shared list and refreshes. A null list throws.
     */
    public void addList(List list) {
        getmList().addAll(list);
        notifyDataSetChanged();
    }
}
