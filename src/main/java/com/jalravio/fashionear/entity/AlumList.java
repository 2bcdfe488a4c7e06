/*
 * Holds one album with its song list and a second album list, plus review and isCollect kept as
 * strings. Every field can be replaced through a setter.
 */
package com.jalravio.fashionear.entity;

import java.util.List;

//An album page: the album, its songs, the singer's other albums, and counts
public class AlumList {
    /**
     * Text, not a number, so it must be parsed before any arithmetic.
     */
    private String review;//number of reviews
    private String isCollect;//1 when the user collected the album
    private AlbumBean albumBean;
    private List<MusicEntity> musicEntityList;
    private List<AlbumBean> albumBeanList;

    /**
     * Returns the text as it is held, or null if it was never set.
     */
    public String getReview() {
        return review;
    }

    public void setReview(String review) {
        this.review = review;
    }

    /**
     * Compare with the string "1" rather than with a number.
     */
    public String getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(String isCollect) {
        this.isCollect = isCollect;
    }

    public AlbumBean getAlbumBean() {
        return albumBean;
    }

    public void setAlbumBean(AlbumBean albumBean) {
        this.albumBean = albumBean;
    }

    /**
     * Returns the held list itself, so changes to it show through this object; it is null if never
     * set.
     */
    public List<MusicEntity> getMusicEntityList() {
        return musicEntityList;
    }

    public void setMusicEntityList(List<MusicEntity> musicEntityList) {
        this.musicEntityList = musicEntityList;
    }

    public List<AlbumBean> getAlbumBeanList() {
        return albumBeanList;
    }

    public void setAlbumBeanList(List<AlbumBean> albumBeanList) {
        this.albumBeanList = albumBeanList;
    }
}
