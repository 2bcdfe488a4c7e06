/*
 * Binds the thirteen views of CheckLikeActivity's layout to the activity's fields and clears those
 * fields again. bind looks up each id in the source through the ButterKnife finder, then casts the
 * found view to the declared type of the matching field. unbind sets the same thirteen fields to
 * null. The activity calls ButterKnife.bind(this) in onCreate, and that call ends up here.
 */
package com.jalravio.fashionear.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalravio.fashionear.R;

/**
 * The type bound T lets the same binder fill the fields of a CheckLikeActivity or of any subclass
 * of it.
 */
public class CheckLikeActivity$$ViewBinder<T extends CheckLikeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, because each view is cast and stored before the next
    // lookup starts.
    View view;
    // findRequiredView requires the id to be present in the inflated layout, and the quoted field
    // name labels the error when it is not. castView then checks the view against the field's
    // type, so a layout that changes a widget's class fails here, during onCreate.
    view = finder.findRequiredView(source, R.id.check_like_next_tv, "field 'mCheckLikeNextTv'");
    target.mCheckLikeNextTv = finder.castView(view, R.id.check_like_next_tv, "field 'mCheckLikeNextTv'");
    view = finder.findRequiredView(source, R.id.check_like_message, "field 'mCheckLikeMessage'");
    target.mCheckLikeMessage = finder.castView(view, R.id.check_like_message, "field 'mCheckLikeMessage'");
    view = finder.findRequiredView(source, R.id.check_like_mtq, "field 'mCheckLikeMtq'");
    target.mCheckLikeMtq = finder.castView(view, R.id.check_like_mtq, "field 'mCheckLikeMtq'");
    view = finder.findRequiredView(source, R.id.check_like_cdmg, "field 'mCheckLikeCdmg'");
    target.mCheckLikeCdmg = finder.castView(view, R.id.check_like_cdmg, "field 'mCheckLikeCdmg'");
    view = finder.findRequiredView(source, R.id.check_like_cyjq, "field 'mCheckLikeCyjq'");
    target.mCheckLikeCyjq = finder.castView(view, R.id.check_like_cyjq, "field 'mCheckLikeCyjq'");
    view = finder.findRequiredView(source, R.id.check_like_mgf, "field 'mCheckLikeMgf'");
    target.mCheckLikeMgf = finder.castView(view, R.id.check_like_mgf, "field 'mCheckLikeMgf'");
    view = finder.findRequiredView(source, R.id.check_like_ddmg, "field 'mCheckLikeDdmg'");
    target.mCheckLikeDdmg = finder.castView(view, R.id.check_like_ddmg, "field 'mCheckLikeDdmg'");
    view = finder.findRequiredView(source, R.id.check_like_pop, "field 'mCheckLikePop'");
    target.mCheckLikePop = finder.castView(view, R.id.check_like_pop, "field 'mCheckLikePop'");
    view = finder.findRequiredView(source, R.id.check_like_rock, "field 'mCheckLikeRock'");
    target.mCheckLikeRock = finder.castView(view, R.id.check_like_rock, "field 'mCheckLikeRock'");
    view = finder.findRequiredView(source, R.id.check_like_hip, "field 'mCheckLikeHip'");
    target.mCheckLikeHip = finder.castView(view, R.id.check_like_hip, "field 'mCheckLikeHip'");
    view = finder.findRequiredView(source, R.id.check_like_cyy, "field 'mCheckLikeCyy'");
    target.mCheckLikeCyy = finder.castView(view, R.id.check_like_cyy, "field 'mCheckLikeCyy'");
    view = finder.findRequiredView(source, R.id.check_like_yst, "field 'mCheckLikeYst'");
    target.mCheckLikeYst = finder.castView(view, R.id.check_like_yst, "field 'mCheckLikeYst'");
    // The counter text view is bound last; isCheck and onClick write the selection count or the
    // limit message into it.
    view = finder.findRequiredView(source, R.id.check_num, "field 'mCheckNum'");
    target.mCheckNum = finder.castView(view, R.id.check_num, "field 'mCheckNum'");
  }

  @Override
  public void unbind(T target) {
    // Each field that bind filled is nulled here, so a released target keeps no references to the
    // views.
    target.mCheckLikeNextTv = null;
    target.mCheckLikeMessage = null;
    target.mCheckLikeMtq = null;
    target.mCheckLikeCdmg = null;
    target.mCheckLikeCyjq = null;
    target.mCheckLikeMgf = null;
    target.mCheckLikeDdmg = null;
    target.mCheckLikePop = null;
    target.mCheckLikeRock = null;
    target.mCheckLikeHip = null;
    target.mCheckLikeCyy = null;
    target.mCheckLikeYst = null;
    target.mCheckNum = null;
  }
}
