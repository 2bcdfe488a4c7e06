/*
 * Binds the five views that TjbListFrag declares by looking each one up by resource ID in the
 * source and assigning it to the fragment's package-private field. The unbind method sets the same
 * five fields back to null, and the fragment checks for that null value in its request callbacks.
 */
package com.jalravio.fashionear.new_frag;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalravio.fashionear.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class TjbListFrag$$ViewBinder<T extends TjbListFrag> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error naming the field if the ID is missing from the
        // inflated layout, so a layout without any of these IDs cannot be bound.
        view = finder.findRequiredView(source, R.id.bar_back, "field 'iv_back'");
        target.iv_back = finder.castView(view, R.id.bar_back, "field 'iv_back'");
        view = finder.findRequiredView(source, R.id.bar_text, "field 'tv_title'");
        target.tv_title = finder.castView(view, R.id.bar_text, "field 'tv_title'");
        view = finder.findRequiredView(source, R.id.smartrefreshlayout, "field 'mSmartRefreshLayout'");
        target.mSmartRefreshLayout = finder.castView(view, R.id.smartrefreshlayout, "field 'mSmartRefreshLayout'");
        view = finder.findRequiredView(source, R.id.progressbar, "field 'mProgressBar'");
        target.mProgressBar = finder.castView(view, R.id.progressbar, "field 'mProgressBar'");
        view = finder.findRequiredView(source, R.id.rv_musiclist, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.rv_musiclist, "field 'mRecyclerView'");
    }

    @Override
    public void unbind(T target) {
        // Fields are cleared in the same set that bind assigned, so after unbind every bound view
        // reference is null.
        target.iv_back = null;
        target.tv_title = null;
        target.mSmartRefreshLayout = null;
        target.mProgressBar = null;
        target.mRecyclerView = null;
    }
}
