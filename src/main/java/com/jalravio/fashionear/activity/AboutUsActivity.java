/*
 * Shows an about page inside the host activity: a bar title, a text formatted with the app's
 * version name, and a back button that pops the fragment back stack instead of finishing the
 * activity.
 */
package com.jalravio.fashionear.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalravio.fashionear.BuildConfig;
import com.jalravio.fashionear.R;
import com.jalravio.fashionear.fragment.BasrFragment;

/**
 * "About us" of the old Mine screen; a fragment, like its siblings SettingActivity and FeedBackActivity.
 */
public class AboutUsActivity extends BasrFragment {
    /**
     * The inflated root, kept so initData can find its children; it is null until onCreateView has
     * run.
     */
    private View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_about_us, container, false);
        // initData reads from view, so it must run after the inflate.
        initData();
        return view;
    }

    @Override
    public void initData() {
        ((TextView) view.findViewById(R.id.bar_text)).setText(R.string.my_about_us);
        ((TextView) view.findViewById(R.id.about_us_text)).setText(getString(R.string.string_about_us, BuildConfig.VERSION_NAME));
        ((ImageView) view.findViewById(R.id.bar_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Popping returns to whatever was on the back stack beneath this fragment.
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
    }
}
