/*
 * Shows the agreement string in a ScrollView built in code, with no layout file.
 */
package com.jalravio.fashionear.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalravio.fashionear.R;

/**
 * The user agreement that the register screen links to.
 */
public class XieyiMain2Activity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        // Converts 16dp to pixels: a density of 2.0 gives 32 px, and 1.33 gives 21, because the
        // cast cuts 21.28 down.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        text.setText(R.string.string_xieyi);
        ScrollView scroll = new ScrollView(this);
        // A ScrollView takes a single child, so the text view is its only child.
        scroll.addView(text);
        setContentView(scroll);
    }
}
