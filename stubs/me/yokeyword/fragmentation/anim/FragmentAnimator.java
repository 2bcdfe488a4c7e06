/*
 * Stand-in for Fragmentation's FragmentAnimator, which no registry serves: the animation resources
 * a SupportFragment enters and exits with when it is started and popped (0 = no animation).
 */
package me.yokeyword.fragmentation.anim;

public class FragmentAnimator {
    private int enter;
    private int exit;

    public int getEnter() {
        return enter;
    }

    public FragmentAnimator setEnter(int enter) {
        this.enter = enter;
        return this;
    }

    public int getExit() {
        return exit;
    }

    public FragmentAnimator setExit(int exit) {
        this.exit = exit;
        return this;
    }
}
