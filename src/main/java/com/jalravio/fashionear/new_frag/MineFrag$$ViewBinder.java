package com.jalravio.fashionear.new_frag;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalravio.fashionear.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MineFrag$$ViewBinder<T extends MineFrag> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_login_area, "field 'mLoginArea'");
    target.mLoginArea = finder.castView(view, R.id.ll_login_area, "field 'mLoginArea'");
    view = finder.findRequiredView(source, R.id.mine_username, "field 'mUsername'");
    target.mUsername = finder.castView(view, R.id.mine_username, "field 'mUsername'");
    view = finder.findRequiredView(source, R.id.tv_longin_tip, "field 'mLoginTip'");
    target.mLoginTip = finder.castView(view, R.id.tv_longin_tip, "field 'mLoginTip'");
    view = finder.findRequiredView(source, R.id.mine_listview, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.mine_listview, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.mine_outlogin, "field 'mOutlogin'");
    target.mOutlogin = finder.castView(view, R.id.mine_outlogin, "field 'mOutlogin'");
    view = finder.findRequiredView(source, R.id.mine_circle, "field 'mCircle'");
    target.mCircle = finder.castView(view, R.id.mine_circle, "field 'mCircle'");
  }

  @Override
  public void unbind(T target) {
    target.mLoginArea = null;
    target.mUsername = null;
    target.mLoginTip = null;
    target.mRecyclerView = null;
    target.mOutlogin = null;
    target.mCircle = null;
  }
}
