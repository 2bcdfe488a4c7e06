/*
 * Connects SystemMsgFrag's back icon, title and message list to its layout. bind finds and casts
 * each id from source onto the target, and unbind nulls the three fields.
 */
package com.jalravio.fashionear.new_frag;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalravio.fashionear.R;

public class SystemMsgFrag$$ViewBinder<T extends com.jalravio.fashionear.new_frag.SystemMsgFrag> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.bar_back, "field 'iv_back'");
    target.iv_back = (ImageView) finder.castView(view, R.id.bar_back, "field 'iv_back'");
    view = (View) finder.findRequiredView(source, R.id.bar_text, "field 'tv_title'");
    target.tv_title = (TextView) finder.castView(view, R.id.bar_text, "field 'tv_title'");
    // Each lookup fails with the quoted field name if the id is missing from source.
    view = (View) finder.findRequiredView(source, R.id.mine_music_list, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.mine_music_list, "field 'mRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    // The fields stay null until bind runs again.
    target.iv_back = null;
    target.tv_title = null;
    target.mRecyclerView = null;
  }
}
