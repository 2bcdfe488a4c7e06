/*
 * Holds the platform type, uid, name and picture url of a third-party sign-in, with a getter and
 * setter for each. It carries them as a Parcelable, writing and reading the four strings in the
 * same order: type, uid, userName, userPicl.
 */
package com.jalravio.fashionear.entity;

import android.os.Parcel;
import android.os.Parcelable;

//A third-party sign-in, handed on to binding a phone number
public class Thrid implements Parcelable {
    private String type;//the platform
    private String uid;
    private String userName;
    private String userPicl;//picture url

    public Thrid() {
    }

    /**
     * Reads the four strings in writeToParcel's order; since all of them are strings, swapping two
     * writes or reads would silently exchange their values.
     */
    protected Thrid(Parcel in) {
        type = in.readString();
        uid = in.readString();
        userName = in.readString();
        userPicl = in.readString();
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPicl() {
        return userPicl;
    }

    public void setUserPicl(String userPicl) {
        this.userPicl = userPicl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(uid);
        dest.writeString(userName);
        dest.writeString(userPicl);
    }

    /**
     * Used by Android to rebuild a Thrid from a Parcel.
     */
    public static final Creator<Thrid> CREATOR = new Creator<Thrid>() {
        @Override
        public Thrid createFromParcel(Parcel in) {
            return new Thrid(in);
        }

        @Override
        public Thrid[] newArray(int size) {
            return new Thrid[size];
        }
    };
}
