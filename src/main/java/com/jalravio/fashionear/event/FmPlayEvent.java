/*
 * Carries one boolean saying whether a play listener should be added for FM playback; it is false
 * unless passed as true.
 */
package com.jalravio.fashionear.event;

public class FmPlayEvent {
    private boolean isAddPlayListener;

    public FmPlayEvent(boolean mIsAddPlayListener) {
        isAddPlayListener = mIsAddPlayListener;
    }

    public boolean isAddPlayListener() {
        return isAddPlayListener;
    }

    public void setAddPlayListener(boolean mAddPlayListener) {
        isAddPlayListener = mAddPlayListener;
    }
}
