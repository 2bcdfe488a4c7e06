/*
 * Carries a new message count as an int with no range check, so zero or negative values pass
 * through unchanged.
 */
package com.jalravio.fashionear.event;

//改变消息数量事件
public class ChangeMsgCount {

    private int count;

    public ChangeMsgCount(int mCount) {
        count = mCount;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int mCount) {
        count = mCount;
    }
}
