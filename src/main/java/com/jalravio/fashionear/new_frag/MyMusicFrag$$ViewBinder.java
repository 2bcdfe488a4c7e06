/*
 * Fills MyMusicFrag's three bound view fields from the inflated layout and clears them again on
 * unbind. bind looks up each id as a required view, so a missing id fails at bind time rather than
 * later, and casts it to the field's type. unbind sets the same three fields to null.
 */
package com.jalravio.fashionear.new_frag;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalravio.fashionear.R;

public class MyMusicFrag$$ViewBinder<T extends MyMusicFrag> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bar_back, "field 'iv_back'");
    target.iv_back = finder.castView(view, R.id.bar_back, "field 'iv_back'");
    view = finder.findRequiredView(source, R.id.bar_text, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.bar_text, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.mine_music_list, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.mine_music_list, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.iv_back = null;
    target.tv_title = null;
    target.mRecyclerView = null;
  }
}
