/*
 * Abstract base fragment: subclasses supply their view in onCreateView and their setup in
 * initData. A back press that reaches this fragment is passed to BackHandlerHelper, whose boolean
 * result tells the caller whether the press was consumed.
 */
package com.jalravio.fashionear.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.ikidou.fragmentBackHandler.BackHandlerHelper;
import com.github.ikidou.fragmentBackHandler.FragmentBackHandler;

public abstract class BasrFragment extends Fragment implements FragmentBackHandler {

    @Nullable
    @Override
    public abstract View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    public abstract void initData();

    @Override
    public boolean onBackPressed() {
        return BackHandlerHelper.handleBackPress(this);
    }

}
