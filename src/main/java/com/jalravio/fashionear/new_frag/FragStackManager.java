/*
 * Keeps one app-wide stack of fragments so the most recently pushed one can be closed, and sets
 * the status bar color for a fixed set of fragment types as they leave. push adds to the top.
 * pop() takes the top entry and also tells that fragment to pop itself. pop(fragment) only drops
 * the given entry wherever it sits and leaves closing it to the caller. Both pops run setStatusBar
 * on the leaving fragment first, and every public method logs exceptions instead of throwing them.
 */
package com.jalravio.fashionear.new_frag;

import android.util.Log;

import com.jaeger.library.StatusBarUtil;
import com.jalravio.fashionear.R;

import java.util.Stack;

import me.yokeyword.fragmentation.SupportFragment;

public class FragStackManager {
    private final String TAG = FragStackManager.class.getSimpleName();
    /**
     * The newest entry is on top, and pop() takes from here.
     */
    private Stack<SupportFragment> mStack = new Stack<>();

    /**
     * Holder is only initialized on the first call here, so that is when the single instance is
     * created.
     */
    public static FragStackManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * 入栈方法
     */
    public void push(SupportFragment fragment) {
        try {
            mStack.push(fragment);
        } catch (Exception e) {
            Log.e(TAG, "入栈时出错", e);
        }
    }

    /**
     * 根据指定的Fragment退栈
     */
    public void pop(SupportFragment fragment) {
        try {
            // An entry not on the stack is ignored: no status bar change and no removal.
            if (mStack.contains(fragment)) {
               setStatusBar(fragment);
                mStack.remove(fragment);
            }
        } catch (Exception e) {
            Log.e(TAG, "出栈时出错", e);
        }
    }
    /**
     * 出栈方法
     */
    public boolean pop() {
        boolean isSuccess = false;
        try {
            // Stack.pop throws EmptyStackException on an empty stack, so this guard returns false
            // instead.
            if (mStack.isEmpty()) return isSuccess;
            SupportFragment fragment = mStack.pop();
            if (fragment != null) {
                setStatusBar(fragment);
                // The entry has already been removed here, so if fragment.pop() throws, it stays
                // off the stack and the method returns false.
                fragment.pop();
                isSuccess = true;
            }
        } catch (Exception e) {
            Log.e(TAG, "出栈时出错", e);
        }
        return isSuccess;
    }
    private void setStatusBar(SupportFragment fragment){
        try {
            // Only these eight fragment types switch the status bar to the opaque color_adadad.
            // Any other fragment leaves the bar unchanged.
            if (fragment instanceof MyMusicFrag
                    || fragment instanceof CollectFrag
                    || fragment instanceof OutLineFrag
                    || fragment instanceof LateFrag
                    || fragment instanceof SystemMsgFrag
                    || fragment instanceof SysOptionFrag
                    || fragment instanceof AboutUsFrag
                    || fragment instanceof SuggestFrag) {
                // getResources() throws if the fragment is no longer attached; the catch below
                // logs that case.
                StatusBarUtil.setColorNoTranslucent(fragment.getActivity(), fragment.getResources().getColor(R.color.color_adadad));
            }
        } catch (Exception e) {
            Log.e(FragStackManager.class.getSimpleName(),"设置status bar出错",e);
        }
    }
    /**
     * The JVM initializes this holder class lazily and only once, which gives a single instance
     * without explicit locking.
     */
    private static class Holder {
        private static FragStackManager INSTANCE = new FragStackManager();
    }
}
