/*
 * Connects the fourteen views that RecommendFragment declares with @Bind to the inflated layout,
 * and clears them again. bind looks up each view id in source through finder, casts it to the
 * declared field type and stores it on target; unbind sets the same fields back to null. The
 * fragment's ButterKnife.bind(this, view) in onCreateView and ButterKnife.unbind(this) in
 * onDestroyView drive these two methods, so the fields can be used only between those calls.
 */
package com.jalravio.fashionear.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalravio.fashionear.R;
import com.jalravio.fashionear.view.RoundImageView;

/**
 * Writing the fragment's fields directly works because they are package-private and this binder
 * sits in the same package as RecommendFragment.
 */
public class RecommendFragment$$ViewBinder<T extends com.jalravio.fashionear.fragment.RecommendFragment>
        implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls first finds the view by id; findRequiredView throws, using the quoted field
   * description in its message, when the layout lacks that id. castView then converts the view to
   * the field's type and fails the same way if the classes differ, so recommend_music_listview,
   * for example, must be a ListView.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recommend_music_list_bg, "field 'mRecommendMusicListBg'");
    target.mRecommendMusicListBg = finder.castView(view, R.id.recommend_music_list_bg, "field 'mRecommendMusicListBg'");
    view = finder.findRequiredView(source, R.id.recommend_music_like, "field 'mRecommendMusicLike'");
    target.mRecommendMusicLike = finder.castView(view, R.id.recommend_music_like, "field 'mRecommendMusicLike'");
    view = finder.findRequiredView(source, R.id.recommend_music_discuss, "field 'mRecommendMusicDiscuss'");
    target.mRecommendMusicDiscuss = finder.castView(view, R.id.recommend_music_discuss, "field 'mRecommendMusicDiscuss'");
    view = finder.findRequiredView(source, R.id.recommend_message, "field 'mRecommendMessage'");
    target.mRecommendMessage = finder.castView(view, R.id.recommend_message, "field 'mRecommendMessage'");
    view = finder.findRequiredView(source, R.id.recommend_text_open_close, "field 'mRecommendTextOpenClose'");
    target.mRecommendTextOpenClose = finder.castView(view, R.id.recommend_text_open_close, "field 'mRecommendTextOpenClose'");
    view = finder.findRequiredView(source, R.id.recommend_music_listview, "field 'mRecommendMusicListview'");
    target.mRecommendMusicListview = finder.castView(view, R.id.recommend_music_listview, "field 'mRecommendMusicListview'");
    view = finder.findRequiredView(source, R.id.bar_back_recommend, "field 'mBarBackRecommend'");
    target.mBarBackRecommend = finder.castView(view, R.id.bar_back_recommend, "field 'mBarBackRecommend'");
    view = finder.findRequiredView(source, R.id.bar_text_recommend, "field 'mBarTextRecommend'");
    target.mBarTextRecommend = finder.castView(view, R.id.bar_text_recommend, "field 'mBarTextRecommend'");
    view = finder.findRequiredView(source, R.id.recommend_music_share, "field 'mRecommendMusicShare'");
    target.mRecommendMusicShare = finder.castView(view, R.id.recommend_music_share, "field 'mRecommendMusicShare'");
    view = finder.findRequiredView(source, R.id.recommend_music_list, "field 'mRecommendMusicList'");
    target.mRecommendMusicList = finder.castView(view, R.id.recommend_music_list, "field 'mRecommendMusicList'");
    view = finder.findRequiredView(source, R.id.list_view_song_sheet_album, "field 'mListViewSongSheetAlbum'");
    target.mListViewSongSheetAlbum = finder.castView(view, R.id.list_view_song_sheet_album, "field 'mListViewSongSheetAlbum'");
    view = finder.findRequiredView(source, R.id.list_view_song_sheet_tittle, "field 'mListViewSongSheetTittle'");
    target.mListViewSongSheetTittle = finder.castView(view, R.id.list_view_song_sheet_tittle, "field 'mListViewSongSheetTittle'");
    // The title and day views of the list_view_song_sheet group are filled later, from the
    // fragment's network response.
    view = finder.findRequiredView(source, R.id.list_view_song_sheet_day, "field 'mListViewSongSheetDay'");
    target.mListViewSongSheetDay = finder.castView(view, R.id.list_view_song_sheet_day, "field 'mListViewSongSheetDay'");
    // The fragment's response handler treats a non-null mProBar as the sign that the view is still
    // bound.
    view = finder.findRequiredView(source, R.id.pro_bar, "field 'mProBar'");
    target.mProBar = finder.castView(view, R.id.pro_bar, "field 'mProBar'");
  }

  /**
   * Nulling every field after the view is destroyed drops references to the old view tree. It also
   * lets the fragment's network callbacks see, through checks such as mProBar != null, that there
   * is no view left to write to.
   */
  @Override public void unbind(T target) {
    target.mRecommendMusicListBg = null;
    target.mRecommendMusicLike = null;
    target.mRecommendMusicDiscuss = null;
    target.mRecommendMessage = null;
    target.mRecommendTextOpenClose = null;
    target.mRecommendMusicListview = null;
    target.mBarBackRecommend = null;
    target.mBarTextRecommend = null;
    target.mRecommendMusicShare = null;
    target.mRecommendMusicList = null;
    target.mListViewSongSheetAlbum = null;
    target.mListViewSongSheetTittle = null;
    target.mListViewSongSheetDay = null;
    target.mProBar = null;
  }
}
