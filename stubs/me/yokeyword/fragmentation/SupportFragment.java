/*
 * Stand-in for Fragmentation's SupportFragment (me.yokeyword:fragmentation 1.x), which no registry
 * serves: a support Fragment that loads a root child, starts fragments over itself in the
 * FragmentManager it lives in (with the back stack), pops them, and tells a fragment started for a
 * result when that fragment goes.
 */
package me.yokeyword.fragmentation;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.List;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportFragment extends Fragment {
    public static final int RESULT_OK = Activity.RESULT_OK;
    private static final int RESULT_CANCELED = Activity.RESULT_CANCELED;
    /** Launch mode: do not start a fragment of the class that is already on top. */
    private static final int SINGLETOP = 1;

    private SupportFragment mResultTarget;
    private int mRequestCode;

    /**
     * Fragments start without a transition animation here, so the enter "animation" has ended as
     * soon as the view exists; onEnterAnimationEnd is posted once the view and activity are ready.
     */
    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onEnterAnimationEnd(savedInstanceState);
            }
        });
    }

    public void onEnterAnimationEnd(Bundle savedInstanceState) {
    }

    /** The animations this fragment is started and popped with; by default none. */
    public FragmentAnimator onCreateFragmentAnimator() {
        return new FragmentAnimator();
    }

    /** Adds the root fragment into containerId of this fragment's own (child) FragmentManager. */
    public void loadRootFragment(int containerId, SupportFragment toFragment) {
        getChildFragmentManager().beginTransaction()
                .add(containerId, toFragment, toFragment.getClass().getName())
                .commitAllowingStateLoss();
    }

    /** The top-most child of exactly this class, or null. */
    public <T extends SupportFragment> T findChildFragment(Class<T> fragmentClass) {
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment != null && fragment.getClass() == fragmentClass) {
                return fragmentClass.cast(fragment);
            }
        }
        return null;
    }

    /**
     * Shows toFragment on top of this one's container, hiding whatever is on top there (this one, or
     * one started over it since); pop() comes back.
     */
    public void start(SupportFragment toFragment) {
        addOnTop(getFragmentManager(), getId(), topOf(getFragmentManager(), getId()), toFragment);
    }

    public void start(SupportFragment toFragment, int launchMode) {
        if (launchMode == SINGLETOP) {
            Fragment top = topOf(getFragmentManager(), getId());
            if (top != null && top.getClass() == toFragment.getClass()) {
                return;
            }
        }
        start(toFragment);
    }

    /** Starts toFragment; when it goes, this fragment's onFragmentResult hears of it. */
    public void startForResult(SupportFragment toFragment, int requestCode) {
        toFragment.mResultTarget = this;
        toFragment.mRequestCode = requestCode;
        start(toFragment);
    }

    /** Replaces this fragment by toFragment: going back from toFragment skips this one. */
    public void startWithPop(SupportFragment toFragment) {
        FragmentManager fragmentManager = getFragmentManager();
        int containerId = getId();
        fragmentManager.popBackStackImmediate();
        addOnTop(fragmentManager, containerId, topOf(fragmentManager, containerId), toFragment);
    }

    /** Pops the top fragment of the FragmentManager this fragment lives in. */
    public void pop() {
        getFragmentManager().popBackStack();
    }

    /**
     * Called on the fragment that started another for a result, when that one goes. Nothing in the
     * app sets a result, so it arrives as RESULT_CANCELED with no data.
     */
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mResultTarget != null) {
            SupportFragment target = mResultTarget;
            mResultTarget = null;
            target.onFragmentResult(mRequestCode, RESULT_CANCELED, null);
        }
    }

    private static void addOnTop(FragmentManager fragmentManager, int containerId, Fragment from, SupportFragment to) {
        FragmentAnimator animator = to.onCreateFragmentAnimator();
        FragmentTransaction transaction = fragmentManager.beginTransaction()
                .setCustomAnimations(animator.getEnter(), 0, 0, animator.getExit())
                .add(containerId, to, to.getClass().getName());
        if (from != null) {
            transaction.hide(from);
        }
        transaction.addToBackStack(to.getClass().getName()).commitAllowingStateLoss();
    }

    private static Fragment topOf(FragmentManager fragmentManager, int containerId) {
        List<Fragment> fragments = fragmentManager.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment != null && fragment.getId() == containerId && !fragment.isHidden()) {
                return fragment;
            }
        }
        return null;
    }
}
