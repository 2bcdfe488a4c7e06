package com.jalravio.fashionear.entity;

//A banner of the first home screen
public class Banner {
    private int type;
    private int otherid;
    private String bannerLink;

    public int getType() {
        return type;
    }

    public int getOtherid() {
        return otherid;
    }

    public String getBannerLink() {
        return bannerLink;
    }
}
