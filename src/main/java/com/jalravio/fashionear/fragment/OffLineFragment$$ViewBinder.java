/*
 * Assigns the back button, title text and list view of an OffLineFragment from its layout, and
 * routes clicks on the back button and the title to onViewClicked. unbind clears the three fields,
 * while the click listeners stay set on the views.
 */
package com.jalravio.fashionear.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalravio.fashionear.R;

public class OffLineFragment$$ViewBinder<T extends OffLineFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bar_back, "field 'mBarBack' and method 'onViewClicked'");
    target.mBarBack = finder.<ImageView>castView(view, R.id.bar_back, "field 'mBarBack'");
    // DebouncingOnClickListener drops further clicks until its re-enable step runs on the main
    // thread, so a rapid double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0) {
        target.onViewClicked(p0);
      }
    });
    // The title gets the same listener, although onViewClicked does nothing for bar_text.
    view = finder.findRequiredView(source, R.id.bar_text, "field 'mBarText' and method 'onViewClicked'");
    target.mBarText = finder.<TextView>castView(view, R.id.bar_text, "field 'mBarText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0) {
        target.onViewClicked(p0);
      }
    });
    // The list gets no listener here, because OffLineFragment sets its item click itself.
    view = finder.findRequiredView(source, R.id.off_line_listview, "field 'mLineListview'");
    target.mLineListview = finder.<ListView>castView(view, R.id.off_line_listview, "field 'mLineListview'");
  }

  @Override public void unbind(T target) {
    target.mBarBack = null;
    target.mBarText = null;
    target.mLineListview = null;
  }
}
