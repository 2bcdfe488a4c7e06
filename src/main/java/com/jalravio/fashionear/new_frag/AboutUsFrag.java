/*
 * Fills the about-us layout with its title and the about text, which has the build's version name
 * formatted into it, and closes itself from the back arrow.
 */
package com.jalravio.fashionear.new_frag;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalravio.fashionear.BuildConfig;
import com.jalravio.fashionear.R;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * "About us" of the new Mine page, shown and closed like SysOptionFrag.
 */
public class AboutUsFrag extends SupportFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View inflate = inflater.inflate(R.layout.activity_about_us, container, false);
        ((TextView) inflate.findViewById(R.id.bar_text)).setText(R.string.my_about_us);
        ((TextView) inflate.findViewById(R.id.about_us_text)).setText(getString(R.string.string_about_us, BuildConfig.VERSION_NAME));
        ((ImageView) inflate.findViewById(R.id.bar_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop();
                // After pop() has removed this fragment from the fragmentation stack,
                // FragStackManager is told of the same pop, with this fragment.
                FragStackManager.getInstance().pop(AboutUsFrag.this);
            }
        });
        return inflate;
    }
}
