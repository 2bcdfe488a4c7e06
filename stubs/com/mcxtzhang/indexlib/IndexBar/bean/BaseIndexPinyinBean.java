package com.mcxtzhang.indexlib.IndexBar.bean;

/**
 * Stand-in for SuspensionIndexBar's BaseIndexPinyinBean, which no registry serves: an item indexed
 * by the pinyin of its target text, which the IndexBar fills in and sorts by.
 */
public abstract class BaseIndexPinyinBean extends BaseIndexBean {
    private String baseIndexPinyin;

    public String getBaseIndexPinyin() {
        return baseIndexPinyin;
    }

    public void setBaseIndexPinyin(String baseIndexPinyin) {
        this.baseIndexPinyin = baseIndexPinyin;
    }

    /** Whether the IndexBar should convert getTarget() to pinyin for this item. */
    public boolean isNeedToPinyin() {
        return true;
    }

    /** The text the item is indexed by. */
    public abstract String getTarget();
}
