/*
 * Generated ButterKnife binder for AblumMessageFragment: bind looks up each view by its layout id
 * in the given source and casts it into the matching fragment field, and unbind clears those same
 * fields. The fragment calls ButterKnife.bind after inflating its layout and ButterKnife.unbind
 * when its view is destroyed, so the fields are only usable between those two calls. The quoted
 * field names appear only in the messages used when a lookup or cast fails.
 */
package com.jalravio.fashionear.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalravio.fashionear.R;
import com.jalravio.fashionear.view.CustomGridView;
import com.jalravio.fashionear.view.CustomListView;

/**
 * Type parameter T lets the same binder fill any subclass of AblumMessageFragment, because the
 * fields are package-visible and reached directly.
 */
public class AblumMessageFragment$$ViewBinder<T extends AblumMessageFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs every lookup in a fixed order; findRequiredView fails as soon as one id is missing, so
   * fields bound earlier stay set while later ones stay null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every pair of lines follows one pattern: find the view, then cast it to the declared field
    // type, such as ImageView or CustomListView.
    view = finder.findRequiredView(source, R.id.bar_back, "field 'mBarBack'");
    target.mBarBack = finder.castView(view, R.id.bar_back, "field 'mBarBack'");
    view = finder.findRequiredView(source, R.id.bar_text, "field 'mBarText'");
    target.mBarText = finder.castView(view, R.id.bar_text, "field 'mBarText'");
    view = finder.findRequiredView(source, R.id.album_head, "field 'mAlbumHead'");
    target.mAlbumHead = finder.castView(view, R.id.album_head, "field 'mAlbumHead'");
    view = finder.findRequiredView(source, R.id.album_tittle, "field 'mAlbumTittle'");
    target.mAlbumTittle = finder.castView(view, R.id.album_tittle, "field 'mAlbumTittle'");
    view = finder.findRequiredView(source, R.id.album_yuedui, "field 'mAlbumYuedui'");
    target.mAlbumYuedui = finder.castView(view, R.id.album_yuedui, "field 'mAlbumYuedui'");
    view = finder.findRequiredView(source, R.id.album_day, "field 'mAlbumDay'");
    target.mAlbumDay = finder.castView(view, R.id.album_day, "field 'mAlbumDay'");
    view = finder.findRequiredView(source, R.id.album_message, "field 'mAlbumMessage'");
    target.mAlbumMessage = finder.castView(view, R.id.album_message, "field 'mAlbumMessage'");
    view = finder.findRequiredView(source, R.id.album_open, "field 'mAlbumOpen'");
    target.mAlbumOpen = finder.castView(view, R.id.album_open, "field 'mAlbumOpen'");
    view = finder.findRequiredView(source, R.id.album_list, "field 'mAlbumListView'");
    target.mAlbumListView = finder.castView(view, R.id.album_list, "field 'mAlbumListView'");
    view = finder.findRequiredView(source, R.id.album_introduce, "field 'mAlbumIntroduce'");
    target.mAlbumIntroduce = finder.castView(view, R.id.album_introduce, "field 'mAlbumIntroduce'");
    view = finder.findRequiredView(source, R.id.album_gridview, "field 'mAlbumGridview'");
    target.mAlbumGridview = finder.castView(view, R.id.album_gridview, "field 'mAlbumGridview'");
    view = finder.findRequiredView(source, R.id.recommend_green_like, "field 'mRecommendGreenLike'");
    target.mRecommendGreenLike = finder.castView(view, R.id.recommend_green_like, "field 'mRecommendGreenLike'");
    view = finder.findRequiredView(source, R.id.recommend_green_discuss, "field 'mRecommendGreenDiscuss'");
    target.mRecommendGreenDiscuss = finder.castView(view, R.id.recommend_green_discuss, "field 'mRecommendGreenDiscuss'");
    view = finder.findRequiredView(source, R.id.recommend_green_share, "field 'mRecommendGreenShare'");
    target.mRecommendGreenShare = finder.castView(view, R.id.recommend_green_share, "field 'mRecommendGreenShare'");
    view = finder.findRequiredView(source, R.id.recommend_reset, "field 'mRecommendReset'");
    target.mRecommendReset = finder.castView(view, R.id.recommend_reset, "field 'mRecommendReset'");
    view = finder.findRequiredView(source, R.id.album_scroll, "field 'mAlbumScroll'");
    target.mAlbumScroll = finder.castView(view, R.id.album_scroll, "field 'mAlbumScroll'");
  }

  /**
   * Nulls exactly the sixteen fields set in bind, so the fragment holds no views after its view
   * hierarchy is gone.
   */
  @Override public void unbind(T target) {
    target.mBarBack = null;
    target.mBarText = null;
    target.mAlbumHead = null;
    target.mAlbumTittle = null;
    target.mAlbumYuedui = null;
    target.mAlbumDay = null;
    target.mAlbumMessage = null;
    target.mAlbumOpen = null;
    target.mAlbumListView = null;
    target.mAlbumIntroduce = null;
    target.mAlbumGridview = null;
    target.mRecommendGreenLike = null;
    target.mRecommendGreenDiscuss = null;
    target.mRecommendGreenShare = null;
    target.mRecommendReset = null;
    target.mAlbumScroll = null;
  }
}
