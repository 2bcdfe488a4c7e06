/*
 * Holds one comment posted on a song list, together with the posting user and that user's like
 * state, as a plain mutable bean with a getter and setter for each field. Nothing checks or links
 * the values: each setter just stores what it is given.
 */
package com.jalravio.fashionear.entity;

//songlist评论及回复类
public class SongListREview {
    private int songlistReviewId;//评论id
    private int songlistId;//所属歌单
    private int userId;//发表评论用户
    private String songlistContent;//评论内容
    /**
     * Raw long time value, stored as given with no unit conversion.
     */
    private long songlistContentTime;//评论时间
    private int songlistAgreeNum;//点赞数
    /**
     * Filled in separately from userId, and nothing keeps the two in step, so a caller that
     * changes one must update the other itself.
     */
    private UserBean userBean;//发表评论用户实体类
    /**
     * Exposed through isArgee and setArgee, so bean-style mapping sees the property as "argee". It
     * starts false until set.
     */
    private boolean isArgee;//是否点赞
    /**
     * Kept as text rather than a number, so any counting or arithmetic needs parsing by the
     * caller.
     */
    private String reviewNum;

    public String getReviewNum() {
        return reviewNum;
    }

    public void setReviewNum(String reviewNum) {
        this.reviewNum = reviewNum;
    }

    public boolean isArgee() {
        return isArgee;
    }

    public void setArgee(boolean argee) {
        isArgee = argee;
    }

    public UserBean getUserBean() {
        return userBean;
    }

    public void setUserBean(UserBean userBean) {
        this.userBean = userBean;
    }

    public int getSonglistReviewId() {
        return songlistReviewId;
    }

    public void setSonglistReviewId(int songlistReviewId) {
        this.songlistReviewId = songlistReviewId;
    }

    public int getSonglistId() {
        return songlistId;
    }

    public void setSonglistId(int songlistId) {
        this.songlistId = songlistId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getSonglistContent() {
        return songlistContent;
    }

    public void setSonglistContent(String songlistContent) {
        this.songlistContent = songlistContent;
    }

    public long getSonglistContentTime() {
        return songlistContentTime;
    }

    public void setSonglistContentTime(long songlistContentTime) {
        this.songlistContentTime = songlistContentTime;
    }

    public int getSonglistAgreeNum() {
        return songlistAgreeNum;
    }

    public void setSonglistAgreeNum(int songlistAgreeNum) {
        this.songlistAgreeNum = songlistAgreeNum;
    }
}
