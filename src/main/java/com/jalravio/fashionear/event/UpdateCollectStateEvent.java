/*
 * Carries a new collected state, with or without an id string. The one-argument constructor leaves
 * the id null.
 */
package com.jalravio.fashionear.event;

//更新收藏状态事件
public class UpdateCollectStateEvent {
    private boolean isCollect;
    private String id;

    public UpdateCollectStateEvent(boolean mIsCollect, String mId) {
        isCollect = mIsCollect;
        this.id=mId;
    }

    public UpdateCollectStateEvent(boolean mIsCollect) {
        isCollect = mIsCollect;
    }

    public boolean isCollect() {
        return isCollect;
    }

    public void setCollect(boolean mCollect) {
        isCollect = mCollect;
    }
}
