package com.jalravio.fashionear.model;

import android.content.Context;

import com.jalravio.fashionear.entity.MusicEntity;

//The logged-in user's id, and the collect URLs built with it
public class StringLoginModel {
    private static final String USER_URL = "http://203.0.113.10:8080/chaoerAppTest/user/";

    /**
     * The id that login stores (UserIsLogin.putCookie); 0 means nobody is logged in.
     */
    public static int getUserId(Context context) {
        return context.getSharedPreferences("loginUser", 0).getInt("userId", 0);
    }

    public static String getAddCollectUrl(MusicEntity musicEntity, int userId) {
        return collectUrl("addcollect", musicEntity, userId);
    }

    public static String getRemoveCollectUrl(MusicEntity musicEntity, int userId) {
        return collectUrl("deletecollect", musicEntity, userId);
    }

    // type 1 is a song; a song read from a collect list carries its id in id, not musicId.
    private static String collectUrl(String action, MusicEntity musicEntity, int userId) {
        int musicId = musicEntity.getMusicId() == 0 ? musicEntity.getId() : musicEntity.getMusicId();
        return USER_URL + action + "?userId=" + userId + "&type=1&musicId=" + musicId;
    }
}
