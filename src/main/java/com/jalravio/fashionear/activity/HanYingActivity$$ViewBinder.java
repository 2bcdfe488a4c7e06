/*
 * Binds the guide screen's pager, image, start button and indicator container to HanYingActivity's
 * fields by id, casting each found view to its field type, and clears those four fields on unbind.
 * A missing id makes findRequiredView fail at bind time with the quoted field name.
 */
package com.jalravio.fashionear.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.jalravio.fashionear.R;

public class HanYingActivity$$ViewBinder<T extends HanYingActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
        target.viewpager = finder.castView(view, R.id.viewpager, "field 'viewpager'");
        view = finder.findRequiredView(source, R.id.guideIV, "field 'guideIV'");
        target.guideIV = finder.castView(view, R.id.guideIV, "field 'guideIV'");
        view = finder.findRequiredView(source, R.id.start_button, "field 'startButton'");
        target.startButton = finder.castView(view, R.id.start_button, "field 'startButton'");
        view = finder.findRequiredView(source, R.id.viewpager_port_linearlayout, "field 'viewpagerPortLinearlayout'");
        target.viewpagerPortLinearlayout = finder.castView(view, R.id.viewpager_port_linearlayout, "field 'viewpagerPortLinearlayout'");
    }

    /**
     * Only the references are dropped here; listeners the activity attached to these views are not
     * touched.
     */
    @Override
    public void unbind(T target) {
        target.viewpager = null;
        target.guideIV = null;
        target.startButton = null;
        target.viewpagerPortLinearlayout = null;
    }
}
