/*
 * Stand-in for FragmentBackHandler (com.github.ikidou.fragmentBackHandler), which no registry
 * serves: a fragment that can take a back press.
 */
package com.github.ikidou.fragmentBackHandler;

public interface FragmentBackHandler {
    /** true if the fragment handled the back press. */
    boolean onBackPressed();
}
