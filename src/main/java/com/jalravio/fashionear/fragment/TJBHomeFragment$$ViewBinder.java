/*
 * Looks up the three views the fragment's layout must contain, casts each to its field's type and
 * stores it in the fragment, then clears those fields on unbind. Every lookup is required, so a
 * missing id makes the finder fail instead of leaving a null field.
 */
package com.jalravio.fashionear.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalravio.fashionear.R;

public class TJBHomeFragment$$ViewBinder<T extends TJBHomeFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for each lookup. The id and the field label are passed along so an
        // error message can name the field.
        View view;
        view = finder.findRequiredView(source, R.id.bar_back, "field 'mBarBack'");
        target.mBarBack = finder.castView(view, R.id.bar_back, "field 'mBarBack'");
        view = finder.findRequiredView(source, R.id.bar_text, "field 'mBarText'");
        target.mBarText = finder.castView(view, R.id.bar_text, "field 'mBarText'");
        view = finder.findRequiredView(source, R.id.tjb_home_listview, "field 'mTjbHomeListview'");
        target.mTjbHomeListview = finder.castView(view, R.id.tjb_home_listview, "field 'mTjbHomeListview'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields keeps the fragment from holding views of a destroyed hierarchy.
        target.mBarBack = null;
        target.mBarText = null;
        target.mTjbHomeListview = null;
    }
}
