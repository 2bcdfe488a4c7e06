/*
 * Describes one FM channel page: its id, title and stream url, whether it is playing, and the View
 * built for it. All of these are read and written through plain getters and setters with no
 * checks.
 */
package com.jalravio.fashionear.entity;

import android.view.View;

//An FM channel page
public class FmEntity {
    private int id;
    private boolean play;
    /**
     * The page's View is held by reference here rather than rebuilt from the other fields.
     */
    private View view;
    private String tittle;
    private String url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isPlay() {
        return play;
    }

    public void setPlay(boolean play) {
        this.play = play;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public String getTittle() {
        return tittle;
    }

    public void setTittle(String tittle) {
        this.tittle = tittle;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
