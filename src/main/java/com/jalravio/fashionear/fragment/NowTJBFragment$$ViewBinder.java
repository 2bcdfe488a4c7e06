/*
 * Copies views from an inflated layout into the view fields of a NowTJBFragment, and clears them
 * again. bind looks up each required id through the Finder, casts the view to the field's declared
 * widget type and assigns it. unbind nulls the same sixteen fields so the fragment holds no
 * references to a destroyed view hierarchy. bind must run before the fragment touches any of these
 * fields, and nothing may use them after unbind until bind runs again.
 */
package com.jalravio.fashionear.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalravio.fashionear.R;
import com.jalravio.fashionear.view.CustomGridView;
import com.jalravio.fashionear.view.CustomListView;

/**
 * Binds by field assignment only and attaches no listeners, so NowTJBFragment wires its own clicks
 * after binding.
 */
public class NowTJBFragment$$ViewBinder<T extends NowTJBFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with an error instead of returning null when an id is missing from
   * source, and the quoted description names the field in that error. castView then checks the
   * widget type. The single view local is reused for every lookup.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bar_back, "field 'mBarBack'");
    target.mBarBack = finder.<ImageView>castView(view, R.id.bar_back, "field 'mBarBack'");
    view = finder.findRequiredView(source, R.id.bar_text, "field 'mBarText'");
    target.mBarText = finder.<TextView>castView(view, R.id.bar_text, "field 'mBarText'");
    view = finder.findRequiredView(source, R.id.tjb_tittle_image, "field 'mTjbTittleImage'");
    target.mTjbTittleImage = finder.<ImageView>castView(view, R.id.tjb_tittle_image, "field 'mTjbTittleImage'");
    view = finder.findRequiredView(source, R.id.tjb_tittle_text, "field 'mTjbTittleText'");
    target.mTjbTittleText = finder.<TextView>castView(view, R.id.tjb_tittle_text, "field 'mTjbTittleText'");
    view = finder.findRequiredView(source, R.id.tjb_tittle_day, "field 'mTjbTittleDay'");
    target.mTjbTittleDay = finder.<TextView>castView(view, R.id.tjb_tittle_day, "field 'mTjbTittleDay'");
    view = finder.findRequiredView(source, R.id.tjb_tittle_message, "field 'mTjbTittleMessage'");
    target.mTjbTittleMessage = finder.<TextView>castView(view, R.id.tjb_tittle_message, "field 'mTjbTittleMessage'");
    view = finder.findRequiredView(source, R.id.tjb_line, "field 'mTjbLine'");
    target.mTjbLine = finder.<TextView>castView(view, R.id.tjb_line, "field 'mTjbLine'");
    view = finder.findRequiredView(source, R.id.tjb_line_message, "field 'mTjbLineMessage'");
    target.mTjbLineMessage = finder.<TextView>castView(view, R.id.tjb_line_message, "field 'mTjbLineMessage'");
    view = finder.findRequiredView(source, R.id.layout_tjb_listview, "field 'mLayoutTjbListview'");
    target.mLayoutTjbListview = finder.<CustomListView>castView(view, R.id.layout_tjb_listview, "field 'mLayoutTjbListview'");
    // The id tjb_line_message_open is stored in mTjbLookMore rather than in a field named after
    // the id. NowTJBFragment.onClick switches on this id to open the message detail.
    view = finder.findRequiredView(source, R.id.tjb_line_message_open, "field 'mTjbLookMore'");
    target.mTjbLookMore = finder.<TextView>castView(view, R.id.tjb_line_message_open, "field 'mTjbLookMore'");
    view = finder.findRequiredView(source, R.id.layout_tjb_more_grid, "field 'mTjbMoreGrid'");
    target.mTjbMoreGrid = finder.<CustomGridView>castView(view, R.id.layout_tjb_more_grid, "field 'mTjbMoreGrid'");
    view = finder.findRequiredView(source, R.id.layout_tjb_more_recommend, "field 'mTjbMoreRecommend'");
    target.mTjbMoreRecommend = finder.<TextView>castView(view, R.id.layout_tjb_more_recommend, "field 'mTjbMoreRecommend'");
    view = finder.findRequiredView(source, R.id.bar_share, "field 'mBarShare'");
    target.mBarShare = finder.<ImageView>castView(view, R.id.bar_share, "field 'mBarShare'");
    // tjb_open is the expand/collapse toggle for the title description handled in
    // NowTJBFragment.onClick.
    view = finder.findRequiredView(source, R.id.tjb_open, "field 'mTjbOpen'");
    target.mTjbOpen = finder.<TextView>castView(view, R.id.tjb_open, "field 'mTjbOpen'");
    view = finder.findRequiredView(source, R.id.tjb_line_tjly, "field 'tjbLineTjly'");
    target.tjbLineTjly = finder.<TextView>castView(view, R.id.tjb_line_tjly, "field 'tjbLineTjly'");
    view = finder.findRequiredView(source, R.id.tjb_play_all, "field 'mTjbPlayAll'");
    target.mTjbPlayAll = finder.<ImageView>castView(view, R.id.tjb_play_all, "field 'mTjbPlayAll'");
  }

  /**
   * Nulls exactly the fields that bind assigned, in the same order.
   */
  @Override public void unbind(T target) {
    target.mBarBack = null;
    target.mBarText = null;
    target.mTjbTittleImage = null;
    target.mTjbTittleText = null;
    target.mTjbTittleDay = null;
    target.mTjbTittleMessage = null;
    target.mTjbLine = null;
    target.mTjbLineMessage = null;
    target.mLayoutTjbListview = null;
    target.mTjbLookMore = null;
    target.mTjbMoreGrid = null;
    target.mTjbMoreRecommend = null;
    target.mBarShare = null;
    target.mTjbOpen = null;
    target.tjbLineTjly = null;
    target.mTjbPlayAll = null;
  }
}
