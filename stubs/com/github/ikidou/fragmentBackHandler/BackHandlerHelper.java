/*
 * Stand-in for FragmentBackHandler's BackHandlerHelper (com.github.ikidou.fragmentBackHandler),
 * which no registry serves: offers a back press to a fragment's visible children that handle back
 * presses, and otherwise pops the fragment's child back stack.
 */
package com.github.ikidou.fragmentBackHandler;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

public final class BackHandlerHelper {
    private BackHandlerHelper() {
    }

    /** true if a child took the back press or the child back stack was popped. */
    public static boolean handleBackPress(Fragment fragment) {
        FragmentManager fragmentManager = fragment.getChildFragmentManager();
        List<Fragment> children = fragmentManager.getFragments();
        for (int i = children.size() - 1; i >= 0; i--) {
            Fragment child = children.get(i);
            if (child != null && child.isVisible() && child.getUserVisibleHint()
                    && child instanceof FragmentBackHandler && ((FragmentBackHandler) child).onBackPressed()) {
                return true;
            }
        }
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
            return true;
        }
        return false;
    }
}
