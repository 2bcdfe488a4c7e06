/*
 * Carries the search text as given, with no trimming or empty check.
 */
package com.jalravio.fashionear.event;

//搜索事件
public class SearchEvent {
    private String text;

    public SearchEvent(String mText) {
        text = mText;
    }

    public String getText() {
        return text;
    }

    public void setText(String mText) {
        text = mText;
    }
}
