/*
 * Carries what a list screen should open on: a source tag in from, plus at most one payload among
 * a song list, a news bean, a singer id or singer bean, a recommendation, an album, a message list
 * or a featured home entry. Each constructor other than the from-only one sets one payload; the
 * rest stay null, so the receiver picks the payload from from. The setters can change any field
 * later, so one event can hold more than one payload.
 */
package com.jalravio.fashionear.event;

import com.jalravio.fashionear.adapter.MessageAdapter;
import com.jalravio.fashionear.entity.AlbumBean;
import com.jalravio.fashionear.entity.NewBean;
import com.jalravio.fashionear.entity.RecommendEntity;
import com.jalravio.fashionear.entity.SingerBean;
import com.jalravio.fashionear.entity.SongList;
import com.jalravio.fashionear.entity.TJBEntity;

import java.util.ArrayList;

//跳转到各种列表的事件
public class JumpListEvent {

    private SongList songLists;
    private NewBean newBean;
    private String from;
    private String singerid;
    private SingerBean singerBean;
    private RecommendEntity mRecommendEntity;
    private AlbumBean albumBean;
    private ArrayList<MessageAdapter.MMessage> mMMessages;
    private TJBEntity.DataBean.TopBean mTopBean;

    public ArrayList<MessageAdapter.MMessage> getMMessages() {
        return mMMessages;
    }

    public void setMMessages(ArrayList<MessageAdapter.MMessage> mMMessages) {
        this.mMMessages = mMMessages;
    }

    /**
     * The list is kept by reference, not copied.
     */
    public JumpListEvent(ArrayList<MessageAdapter.MMessage> mMMessages, String mFrom) {
        this.mMMessages = mMMessages;
        from=mFrom;
    }

    public JumpListEvent(RecommendEntity mRecommendEntity, String mFrom) {
        this.mRecommendEntity = mRecommendEntity;
        from=mFrom;
    }

    public SingerBean getSingerBean() {
        return singerBean;
    }

    public void setSingerBean(SingerBean singerBean) {
        this.singerBean = singerBean;
    }

    /**
     * Calling a two-argument constructor with a bare null first argument will not compile, because
     * several constructors take a reference type first; cast the null to the intended type.
     */
    public JumpListEvent(SingerBean singerBean, String from) {
        this.singerBean = singerBean;
        this.from = from;
    }

    /**
     * Sets only the source tag, leaving every payload null.
     */
    public JumpListEvent(String from) {
        this.from = from;
    }

    public JumpListEvent(AlbumBean albumBean, String from) {
        this.albumBean = albumBean;
        this.from = from;
    }

    public AlbumBean getAlbumBean() {
        return albumBean;
    }

    public void setAlbumBean(AlbumBean albumBean) {
        this.albumBean = albumBean;
    }

    public JumpListEvent(SongList songLists, String from) {
        this.songLists = songLists;
        this.from = from;
    }

    public JumpListEvent(NewBean newBean, String from) {
        this.newBean = newBean;
        this.from = from;
    }

    public SongList getSongLists() {
        return songLists;
    }

    public void setSongLists(SongList songLists) {
        this.songLists = songLists;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    /**
     * Returns the same field as getSongLists; the two getters are interchangeable.
     */
    public SongList getSongList() {
        return songLists;
    }

    public NewBean getNewBean() {
        return newBean;
    }

    public void setNewBean(NewBean newBean) {
        this.newBean = newBean;
    }

    /**
     * Differs from the one-argument form only by arity, so new JumpListEvent("a", "b") treats "a"
     * as a singer id, not a source tag.
     */
    public JumpListEvent(String singerid, String from) {
        this.singerid = singerid;
        this.from = from;
    }

    public String getSingerid() {
        return singerid;
    }

    public void setSingerid(String singerid) {
        this.singerid = singerid;
    }

    public RecommendEntity getRecommendEntity() {
        return mRecommendEntity;
    }

    public void setRecommendEntity(RecommendEntity mRecommendEntity) {
        this.mRecommendEntity = mRecommendEntity;
    }

    public JumpListEvent(TJBEntity.DataBean.TopBean mTopBean, String mFrom) {
        this.mTopBean=mTopBean;
        from=mFrom;
    }
    public TJBEntity.DataBean.TopBean getTopBean() {
        return mTopBean;
    }

    public void setTopBean(TJBEntity.DataBean.TopBean mTopBean) {
        this.mTopBean = mTopBean;
    }
}
