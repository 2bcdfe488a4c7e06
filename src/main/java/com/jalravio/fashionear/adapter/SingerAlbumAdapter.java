/*
 * Shows albums in a grid, each cell with an album name and a release day. getView reuses the
 * BaseHolder from the cell's tag or builds one for gridview_album. bindData sets the name and
 * converts the release time into the day text.
 */
package com.jalravio.fashionear.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalravio.fashionear.R;
import com.jalravio.fashionear.entity.AlbumBean;
import com.jalravio.fashionear.utils.TimeToDay;

import java.util.List;

public class SingerAlbumAdapter extends MineBaseFragment<AlbumBean> {


    /**
     * The raw list must hold AlbumBean items, because getView reads them through getmList() as
     * AlbumBean.
     */
    public SingerAlbumAdapter(List mList, Context context) {
        super(mList, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AlbumBean albumBean = getmList().get(position);
        BaseHolder baseHolder = null;
        if (convertView == null) {
            baseHolder = new BaseHolder(getContext(),R.layout.gridview_album);
        }else{
            // A recycled cell's tag must be a BaseHolder for this cast to succeed.
            baseHolder = (BaseHolder) convertView.getTag();
        }
        bindData(baseHolder,albumBean);
        return baseHolder.getConvertView();
    }

    private void bindData(BaseHolder baseHolder, AlbumBean albumBean) {
        ImageView iv = null;
        if (iv ==null){
            iv = (ImageView) baseHolder.getConvertView().findViewById(R.id.listview_singer_img);
        }
        if (albumBean.getThbum()!=null){
        }
        baseHolder.setText(R.id.listview_singer_name,albumBean.getAlbumName());
        // Only release times of 10 or more characters are converted. Shorter ones clear the day
        // text. A null time throws.
        if (albumBean.getReleasesTime().length()>9)
            baseHolder.setText(R.id.listview_singer_day, TimeToDay.strToTime(albumBean.getReleasesTime()));
        else
            baseHolder.setText(R.id.listview_singer_day, "");
    }
}
