package com.jalravio.fashionear.entity;

import java.util.List;

//A singer page: the singer, their songs and albums
public class SingerListEntity {

    private DataBean data;
    /**
     * Not in the JSON: the app sets it from data.collection, the ids of the songs the user
     * collected.
     */
    private List<Integer> colle;

    public DataBean getData() {
        return data;
    }

    public List<Integer> getColle() {
        return colle;
    }

    public void setColle(List<Integer> colle) {
        this.colle = colle;
    }

    public static class DataBean {

        private SingerBean singer;
        private List<MusicEntity> music;
        private List<AlbumBean> album;

        public SingerBean getSinger() {
            return singer;
        }

        public List<MusicEntity> getMusic() {
            return music;
        }

        public List<AlbumBean> getAlbum() {
            return album;
        }
    }
}
