/*
 * Carries a view, an item index and either a music id, a source tag or both, plus an optional
 * offline song record, for a tab jump from the main page. Which fields are set depends on the
 * constructor used; the rest stay null.
 */
package com.jalravio.fashionear.event;

import android.view.View;

import com.jalravio.fashionear.dbflowModel.OutLineSongInfoModel;

//主页点击tab跳转到各页面事件
public class AnimationEvent {

    private View v;
    private int item;
    private String musicid;
    private String from;
    private OutLineSongInfoModel mOutLineSongInfoModel;

    /**
     * Here the third argument is the music id, while in the four-argument offline form it is the
     * source tag, so the argument position alone does not tell the meaning.
     */
    public AnimationEvent(View v, int item, String musicid) {
        this.v = v;
        this.item = item;
        this.musicid = musicid;
    }

    /**
     * Leaves musicid null, so a receiver that reads getMusicid must handle null.
     */
    public AnimationEvent(View v, int item, String from,OutLineSongInfoModel mOutLineSongInfoModel) {
        this.v = v;
        this.item = item;
        this.from = from;
        this.mOutLineSongInfoModel=mOutLineSongInfoModel;
    }

    public OutLineSongInfoModel getOutLineSongInfoModel() {
        return mOutLineSongInfoModel;
    }

    public void setOutLineSongInfoModel(OutLineSongInfoModel mOutLineSongInfoModel) {
        this.mOutLineSongInfoModel = mOutLineSongInfoModel;
    }

    /**
     * The only form that sets both musicid and from; the offline record stays null.
     */
    public AnimationEvent(View v, int item, String musicid, String from) {
        this.v = v;
        this.item = item;
        this.musicid = musicid;
        this.from = from;
    }

    public View getV() {
        return v;
    }

    public void setV(View v) {
        this.v = v;
    }

    public int getItem() {
        return item;
    }

    public void setItem(int item) {
        this.item = item;
    }

    public String getMusicid() {
        return musicid;
    }

    public void setMusicid(String musicid) {
        this.musicid = musicid;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }
}
