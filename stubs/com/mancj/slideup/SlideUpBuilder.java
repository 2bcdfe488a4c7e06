/*
 * Stand-in for SlideUp-Android's SlideUpBuilder (com.mancj.slideup 2.2.x), which no registry
 * serves: collects how a SlideUp moves its slider view, then builds it.
 */
package com.mancj.slideup;

import android.view.Gravity;
import android.view.View;

public class SlideUpBuilder {
    final View sliderView;
    int startGravity = Gravity.BOTTOM;
    boolean loggingEnabled;
    boolean gesturesEnabled;
    SlideUp.State startState = SlideUp.State.HIDDEN;
    View alsoScrollView;

    public SlideUpBuilder(View sliderView) {
        this.sliderView = sliderView;
    }

    /** Gravity.BOTTOM: slides up from the bottom; Gravity.TOP: slides down from the top. */
    public SlideUpBuilder withStartGravity(int gravity) {
        startGravity = gravity;
        return this;
    }

    /** Logs each show and hide. */
    public SlideUpBuilder withLoggingEnabled(boolean enabled) {
        loggingEnabled = enabled;
        return this;
    }

    /** Lets the user drag the slider (and, from the other view, pull it in). */
    public SlideUpBuilder withGesturesEnabled(boolean enabled) {
        gesturesEnabled = enabled;
        return this;
    }

    public SlideUpBuilder withStartState(SlideUp.State startState) {
        this.startState = startState;
        return this;
    }

    /** A drag on this view towards the slider's side pulls the slider in. */
    public SlideUpBuilder withSlideFromOtherView(View alsoScrollView) {
        this.alsoScrollView = alsoScrollView;
        return this;
    }

    public SlideUp build() {
        return new SlideUp(this);
    }
}
