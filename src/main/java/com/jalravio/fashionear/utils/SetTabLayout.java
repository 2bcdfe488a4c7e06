/*
 * Shrinks each tab of a TabLayout to the width of its text label, with 10dp margins on each side,
 * so the tab indicator spans only the text. reflex queues the resizing on the TabLayout's message
 * queue, and findTextView locates the label inside each tab view.
 */
package com.jalravio.fashionear.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.support.design.widget.TabLayout;

/**
 * 设置TabLayout下划线的宽度: each tab is narrowed to its text, with 10dp on either side, so the
 * indicator is as wide as the text.
 */
public class SetTabLayout {

    public static void reflex(final TabLayout tabLayout) {
        // Posting defers the work until after the pending layout pass, when the labels have real
        // widths.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                // The TabLayout's first child is used as the strip that holds one view per tab.
                LinearLayout tabStrip = (LinearLayout) tabLayout.getChildAt(0);
                int dp10 = PinYinUtils.dip2px(tabLayout.getContext(), 10);
                for (int i = 0; i < tabStrip.getChildCount(); i++) {
                    View tabView = tabStrip.getChildAt(i);
                    TextView textView = findTextView(tabView);
                    tabView.setPadding(0, 0, 0, 0);
                    int width = textView.getWidth();
                    // A label that has not been laid out yet reports 0; measure(0, 0) passes
                    // UNSPECIFIED specs, which gives the text's natural width instead.
                    if (width == 0) {
                        textView.measure(0, 0);
                        width = textView.getMeasuredWidth();
                    }
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                    params.width = width;
                    params.leftMargin = dp10;
                    params.rightMargin = dp10;
                    tabView.setLayoutParams(params);
                    tabView.invalidate();
                }
            }
        });
    }

    /**
     * Looks only at direct children and returns the first TextView, or null when the view is not a
     * ViewGroup or holds none.
     */
    private static TextView findTextView(View tabView) {
        if (tabView instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) tabView;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (group.getChildAt(i) instanceof TextView) {
                    return (TextView) group.getChildAt(i);
                }
            }
        }
        return null;
    }
}
