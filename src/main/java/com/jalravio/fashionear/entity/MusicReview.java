/*
 * Holds one song review: its id, text, time text, agree count, author and whether the current user
 * agreed with it. Only the id is read-only; the other fields have setters, so a screen can update
 * the agree count and flag in place.
 */
package com.jalravio.fashionear.entity;

//A review of a song
public class MusicReview {
    private int musicReviewId;
    private String musicContent;
    private String musicContentTime;
    private int musicAgreeNum;
    private UserBean userBean;
    private boolean isArgee;

    public int getMusicReviewId() {
        return musicReviewId;
    }

    public String getMusicContent() {
        return musicContent;
    }

    public void setMusicContent(String musicContent) {
        this.musicContent = musicContent;
    }

    public String getMusicContentTime() {
        return musicContentTime;
    }

    public void setMusicContentTime(String musicContentTime) {
        this.musicContentTime = musicContentTime;
    }

    public int getMusicAgreeNum() {
        return musicAgreeNum;
    }

    public void setMusicAgreeNum(int musicAgreeNum) {
        this.musicAgreeNum = musicAgreeNum;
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

    /**
     * Sets the isArgee field, paired with isArgee() as the accessors for the agree flag.
     */
    public void setArgee(boolean argee) {
        isArgee = argee;
    }
}
