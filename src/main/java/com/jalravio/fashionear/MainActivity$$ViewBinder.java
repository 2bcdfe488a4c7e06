/*
 * Binds MainActivity's views by resource id once its layout is set, and releases them on unbind.
 * bind looks up each required view in the source and casts it into the matching target field. The
 * disc image and the four tab buttons also get a click listener that forwards to
 * target.onViewClicked. The radio group and the progress view are only stored. unbind nulls the
 * same seven fields.
 */
package com.jalravio.fashionear;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalravio.fashionear.view.ProgressBarView;

import de.hdodenhof.circleimageview.CircleImageView;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // view is reused for every lookup. ButterKnife's findRequiredView throws, quoting the given
    // field text, when the id is absent from the layout. A renamed or removed id therefore fails
    // during binding instead of leaving a null field.
    View view;
    view = finder.findRequiredView(source, R.id.main_circle, "field 'mCircle' and method 'onViewClicked'");
    target.mCircle = finder.castView(view, R.id.main_circle, "field 'mCircle'");
    // ButterKnife's DebouncingOnClickListener ignores repeat clicks that arrive in quick
    // succession, so rapid taps on the disc run onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.main_progress, "field 'mProgress'");
    target.mProgress = finder.castView(view, R.id.main_progress, "field 'mProgress'");
    view = finder.findRequiredView(source, R.id.main_radio_music_sheet, "field 'mainRadioMusicSheet' and method 'onViewClicked'");
    target.mainRadioMusicSheet = finder.castView(view, R.id.main_radio_music_sheet, "field 'mainRadioMusicSheet'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.main_radio_fm, "field 'mainRadioFm' and method 'onViewClicked'");
    target.mainRadioFm = finder.castView(view, R.id.main_radio_fm, "field 'mainRadioFm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.main_radio_tjb, "field 'mainRadioTjb' and method 'onViewClicked'");
    target.mainRadioTjb = finder.castView(view, R.id.main_radio_tjb, "field 'mainRadioTjb'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.main_radio_mine, "field 'mainRadioMine' and method 'onViewClicked'");
    target.mainRadioMine = finder.castView(view, R.id.main_radio_mine, "field 'mainRadioMine'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.main_radio_group, "field 'mainRadioGroup'");
    target.mainRadioGroup = finder.castView(view, R.id.main_radio_group, "field 'mainRadioGroup'");
  }

  @Override
  public void unbind(T target) {
    // Every field assigned in bind is cleared here, so the activity stops holding its views after
    // unbinding.
    target.mCircle = null;
    target.mProgress = null;
    target.mainRadioMusicSheet = null;
    target.mainRadioFm = null;
    target.mainRadioTjb = null;
    target.mainRadioMine = null;
    target.mainRadioGroup = null;
  }
}
