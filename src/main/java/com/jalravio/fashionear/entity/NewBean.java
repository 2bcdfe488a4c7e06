/*
 * Holds one newest-music item, whose type tells whether the album fields or the single's song
 * fields describe it. Every field has only a getter except collected, which can be flipped after
 * the user collects the song.
 */
package com.jalravio.fashionear.entity;

//A newest-music item: an album (type "1") or a single (type "2")
public class NewBean {
    /**
     * The type is a String, so compare it with equals against "1" or "2", not as a number.
     */
    private String type;//1 album, 2 single
    private int id;
    private int albumId;
    private String albumName;
    private String thbum;
    private String musicName;
    private String singerName;
    private String avatar;
    private String musicFile;
    private boolean collected;

    public String getType() {
        return type;
    }

    public int getId() {
        return id;
    }

    public int getAlbumId() {
        return albumId;
    }

    public String getAlbumName() {
        return albumName;
    }

    public String getThbum() {
        return thbum;
    }

    public String getMusicName() {
        return musicName;
    }

    public String getSingerName() {
        return singerName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getMusicFile() {
        return musicFile;
    }

    public boolean isCollected() {
        return collected;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }
}
