/*
 * A review of an album: its text, its time, an agree count, a UserBean, and a flag that is read
 * with isArgee and written with setArgee. Only the id has no setter.
 */
package com.jalravio.fashionear.entity;

//A review of an album
public class AlbumReview {
    private int albumReviewId;
    private String albumContent;
    private String albumContentTime;
    private int albumAgreeNum;
    private UserBean userBean;
    /**
     * A primitive, so it is false until setArgee is called.
     */
    private boolean isArgee;

    public int getAlbumReviewId() {
        return albumReviewId;
    }

    public String getAlbumContent() {
        return albumContent;
    }

    public void setAlbumContent(String albumContent) {
        this.albumContent = albumContent;
    }

    public String getAlbumContentTime() {
        return albumContentTime;
    }

    public void setAlbumContentTime(String albumContentTime) {
        this.albumContentTime = albumContentTime;
    }

    public int getAlbumAgreeNum() {
        return albumAgreeNum;
    }

    /**
     * Changes only this object's count and sends nothing to the server.
     */
    public void setAlbumAgreeNum(int albumAgreeNum) {
        this.albumAgreeNum = albumAgreeNum;
    }

    public UserBean getUserBean() {
        return userBean;
    }

    public void setUserBean(UserBean userBean) {
        this.userBean = userBean;
    }

    public boolean isArgee() {
        return isArgee;
    }

    public void setArgee(boolean argee) {
        isArgee = argee;
    }
}
