/*
 * Carries a new collected flag for the home recommendation entry with the given id string, stored
 * unchanged for the receiver to match.
 */
package com.jalravio.fashionear.event;

//更新首页推荐榜收藏状态信息
public class UpadteHomeCollectEvent {
    private boolean isCollect;
    private String id;

    public UpadteHomeCollectEvent(boolean mIsCollect, String mId) {
        isCollect = mIsCollect;
        id = mId;
    }

    public String getId() {
        return id;
    }

    public void setId(String mId) {
        id = mId;
    }

    public boolean isCollect() {
        return isCollect;
    }

    public void setCollect(boolean mCollect) {
        isCollect = mCollect;
    }
}
