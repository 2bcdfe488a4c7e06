/*
 * Wires five views of the MineFragment layout into the fragment's fields and releases them again.
 * bind finds each id in the source and casts it to the field's type; unbind clears the same five
 * fields, so bind must run before the fields are used.
 */
package com.jalravio.fashionear.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalravio.fashionear.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MineFragment$$ViewBinder<T extends MineFragment> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent, so a layout
    // missing any of these views stops binding there instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.string_mine_tittle, "field 'mMineTittle'");
    target.mMineTittle = finder.castView(view, R.id.string_mine_tittle, "field 'mMineTittle'");
    view = finder.findRequiredView(source, R.id.mine_username, "field 'mUsername'");
    target.mUsername = finder.castView(view, R.id.mine_username, "field 'mUsername'");
    view = finder.findRequiredView(source, R.id.mine_listview, "field 'mListview'");
    target.mListview = finder.castView(view, R.id.mine_listview, "field 'mListview'");
    view = finder.findRequiredView(source, R.id.mine_outlogin, "field 'mOutlogin'");
    target.mOutlogin = finder.castView(view, R.id.mine_outlogin, "field 'mOutlogin'");
    view = finder.findRequiredView(source, R.id.mine_circle, "field 'mCircle'");
    target.mCircle = finder.castView(view, R.id.mine_circle, "field 'mCircle'");
  }

  @Override
  public void unbind(T target) {
    // Clearing each bound field lets the views be collected while the fragment object lives on.
    target.mMineTittle = null;
    target.mUsername = null;
    target.mListview = null;
    target.mOutlogin = null;
    target.mCircle = null;
  }
}
