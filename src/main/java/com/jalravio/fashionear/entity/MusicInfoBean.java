package com.jalravio.fashionear.entity;

//A song row of a song sheet
public class MusicInfoBean {
    private String mTitle;
    private String mAlbum;

    public String getmTitle() {
        return mTitle;
    }

    public String getmAlbum() {
        return mAlbum;
    }
}
