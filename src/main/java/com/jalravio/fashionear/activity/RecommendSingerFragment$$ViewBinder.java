/*
 * Connects a RecommendSingerFragment's view fields to the views in an inflated layout, and
 * releases them again. bind looks up each resource id in the source through the ButterKnife
 * finder, checks the found view against the field's declared type, and stores it on the target.
 * unbind nulls the same thirteen fields. The string passed with each lookup names the field, so a
 * failed lookup or cast can report which binding broke.
 */
package com.jalravio.fashionear.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalravio.fashionear.R;
import com.jalravio.fashionear.view.CustomGridView;

public class RecommendSingerFragment$$ViewBinder<T extends com.jalravio.fashionear.activity.RecommendSingerFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so a layout that lacks any of these ids makes ButterKnife
   * throw instead of leaving a field null. castView likewise throws when the found view is not of
   * the field's declared type. The single view local is reused for each lookup in turn.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bar_back_recommend, "field 'mBarBackIv'");
    target.mBarBackIv = (ImageView) finder.castView(view, R.id.bar_back_recommend, "field 'mBarBackIv'");
    view = finder.findRequiredView(source, R.id.bar_text_recommend, "field 'mBarBackText'");
    target.mBarBackText = (TextView) finder.castView(view, R.id.bar_text_recommend, "field 'mBarBackText'");
    view = finder.findRequiredView(source, R.id.recommend_singer_bg, "field 'mRecommendSingerBg'");
    target.mRecommendSingerBg = (ImageView) finder.castView(view, R.id.recommend_singer_bg, "field 'mRecommendSingerBg'");
    view = finder.findRequiredView(source, R.id.recommend_singer_use_head, "field 'mRecommendSingerUseHead'");
    target.mRecommendSingerUseHead = (ImageView) finder.castView(view, R.id.recommend_singer_use_head, "field 'mRecommendSingerUseHead'");
    view = finder.findRequiredView(source, R.id.recommend_singer_music_name, "field 'mRecommendSingerMusicName'");
    target.mRecommendSingerMusicName = (TextView) finder.castView(view, R.id.recommend_singer_music_name, "field 'mRecommendSingerMusicName'");
    view = finder.findRequiredView(source, R.id.recommend_singer_play, "field 'mRecommendSingerPlay'");
    target.mRecommendSingerPlay = (ImageView) finder.castView(view, R.id.recommend_singer_play, "field 'mRecommendSingerPlay'");
    view = finder.findRequiredView(source, R.id.recommend_singer_share, "field 'mRecommendSingerShare'");
    target.mRecommendSingerShare = (ImageView) finder.castView(view, R.id.recommend_singer_share, "field 'mRecommendSingerShare'");
    view = finder.findRequiredView(source, R.id.recommend_singer_message, "field 'mRecommendSingerMessage'");
    target.mRecommendSingerMessage = (TextView) finder.castView(view, R.id.recommend_singer_message, "field 'mRecommendSingerMessage'");
    view = finder.findRequiredView(source, R.id.recommend_singer_open, "field 'mRecommendSingerOpen'");
    target.mRecommendSingerOpen = (TextView) finder.castView(view, R.id.recommend_singer_open, "field 'mRecommendSingerOpen'");
    view = finder.findRequiredView(source, R.id.recommend_singer_listview, "field 'mRecommendSingerListview'");
    target.mRecommendSingerListview = (ListView) finder.castView(view, R.id.recommend_singer_listview, "field 'mRecommendSingerListview'");
    view = finder.findRequiredView(source, R.id.recommend_singer_gird, "field 'mRecommendSingerGird'");
    target.mRecommendSingerGird = (CustomGridView) finder.castView(view, R.id.recommend_singer_gird, "field 'mRecommendSingerGird'");
    view = finder.findRequiredView(source, R.id.imageView, "field 'imageView'");
    target.imageView = (ImageView) finder.castView(view, R.id.imageView, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.recommend_more_album, "field 'mRecommendMoreAlbum'");
    target.mRecommendMoreAlbum = (TextView) finder.castView(view, R.id.recommend_more_album, "field 'mRecommendMoreAlbum'");
  }

  /**
   * Clearing the fields drops the fragment's references to the destroyed view hierarchy.
   * Afterwards each bound field reads null, and the fragment's handler tests
   * mRecommendSingerListview for null before touching any view.
   */
  @Override public void unbind(T target) {
    target.mBarBackIv = null;
    target.mBarBackText = null;
    target.mRecommendSingerBg = null;
    target.mRecommendSingerUseHead = null;
    target.mRecommendSingerMusicName = null;
    target.mRecommendSingerPlay = null;
    target.mRecommendSingerShare = null;
    target.mRecommendSingerMessage = null;
    target.mRecommendSingerOpen = null;
    target.mRecommendSingerListview = null;
    target.mRecommendSingerGird = null;
    target.imageView = null;
    target.mRecommendMoreAlbum = null;
  }
}
