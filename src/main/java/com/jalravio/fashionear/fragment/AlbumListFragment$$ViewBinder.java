/*
 * Wires the views of the singer album list into an AlbumListFragment: bind finds the back button,
 * the title text, the list and the refresh layout by id in the source, casts each to its field's
 * type and stores it, failing with the quoted field name when one is missing. unbind clears all
 * four fields, which the fragment's handler checks before it updates the list. A later bind fills
 * them again from the same cached view.
 */
package com.jalravio.fashionear.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.jalravio.fashionear.R;

public class AlbumListFragment$$ViewBinder<T extends com.jalravio.fashionear.fragment.AlbumListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bar_back, "field 'mBarBack'");
    target.mBarBack = finder.castView(view, R.id.bar_back, "field 'mBarBack'");
    view = finder.findRequiredView(source, R.id.bar_text, "field 'mBarText'");
    target.mBarText = finder.castView(view, R.id.bar_text, "field 'mBarText'");
    view = finder.findRequiredView(source, R.id.fragment_home_song_sheet, "field 'mHomeSongSheetList'");
    target.mHomeSongSheetList = finder.castView(view, R.id.fragment_home_song_sheet, "field 'mHomeSongSheetList'");
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refreshLayout, "field 'refreshLayout'");
  }

  @Override public void unbind(T target) {
    target.mBarBack = null;
    target.mBarText = null;
    target.mHomeSongSheetList = null;
    target.refreshLayout = null;
  }
}
