/*
 * Stand-in for Fragmentation's SupportActivity (me.yokeyword:fragmentation), which no registry
 * serves: the AppCompatActivity that hosts SupportFragments. The app calls nothing of its own on
 * it; the fragments navigate through the support FragmentManager themselves.
 */
package me.yokeyword.fragmentation;

import android.support.v7.app.AppCompatActivity;

public class SupportActivity extends AppCompatActivity {
}
