/*
 * A row holder that inflates a layout once, tags the view with itself for recycling, and caches
 * child lookups by id so repeated setText and setImage calls skip findViewById.
 */
package com.jalravio.fashionear.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalravio.fashionear.utils.LoadBitmap;

import java.util.HashMap;
import java.util.Map;

public class BaseHolder {

    private View convertView;//布局
    /**
     * A lookup that returns null is stored as null, so a missing id is searched again on every
     * call.
     */
    private Map<Integer, View> maps = new HashMap<>();//缓存

    private Context ctx;//上下文
    LoadBitmap mLoad;

    public BaseHolder(Context ctx, int layoutId) {
        this.ctx = ctx;
        convertView = View.inflate(ctx, layoutId, null);
        convertView.setTag(this);
    }

    public View getConvertView() {
        return convertView;
    }

    /**
     * 根据id获取TextView，并放在maps中
     */
    public TextView findTextViewById(int id) {
        // The cast assumes the id refers to a TextView.
        TextView tv = (TextView) maps.get(id);
        if (tv == null) {
            tv = (TextView) convertView.findViewById(id);
            maps.put(id, tv);
        }
        return tv;
    }

    /**
     * 根据id获取ImageView，并放在maps中
     */
    public ImageView findImageViewById(int id) {
        ImageView iv = (ImageView) maps.get(id);
        if (iv == null) {
            iv = (ImageView) convertView.findViewById(id);
            maps.put(id, iv);
        }
        return iv;
    }

    public void setText(int id, String msg) {
        TextView tv = findTextViewById(id);
        if (tv != null)
            tv.setText(msg);
    }

    /**
     * Loads img into the ImageView through one LoadBitmap per holder, created on first use; it
     * does nothing when the id is not found.
     */
    public void setImage(int id, String img, int errorId) {
        ImageView iv = findImageViewById(id);
        if (iv != null) {
            if (mLoad == null) {
                mLoad = new LoadBitmap(ctx);
            }
            mLoad.loadBitmap(iv, img);
        }
    }
}
