/*
 * Holds one song list and passes it between Android components as a Parcelable. writeToParcel
 * writes its six fields, and the Parcel constructor that CREATOR calls reads them back in the same
 * order. Only the id has a setter; the other fields have getters only.
 */
package com.jalravio.fashionear.entity;

import android.os.Parcel;
import android.os.Parcelable;

//A song list (歌单)
public class SongList implements Parcelable {
    private int songlistId;
    private String songlistTitle;
    private String songlistImage;
    private long songlistTime;//milliseconds
    private String songlistIntroduce;
    private int collectNum;//how many users collected it

    public SongList() {
    }

    /**
     * Keep this read order the same as writeToParcel's: readLong must meet the writeLong of
     * songlistTime, or every later field shifts.
     */
    protected SongList(Parcel in) {
        songlistId = in.readInt();
        songlistTitle = in.readString();
        songlistImage = in.readString();
        songlistTime = in.readLong();
        songlistIntroduce = in.readString();
        collectNum = in.readInt();
    }

    public int getSonglistId() {
        return songlistId;
    }

    public void setSonglistId(int songlistId) {
        this.songlistId = songlistId;
    }

    public String getSonglistTitle() {
        return songlistTitle;
    }

    public String getSonglistImage() {
        return songlistImage;
    }

    public long getSonglistTime() {
        return songlistTime;
    }

    public String getSonglistIntroduce() {
        return songlistIntroduce;
    }

    public int getCollectNum() {
        return collectNum;
    }

    /**
     * Returns 0, as no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(songlistId);
        dest.writeString(songlistTitle);
        dest.writeString(songlistImage);
        dest.writeLong(songlistTime);
        dest.writeString(songlistIntroduce);
        dest.writeInt(collectNum);
    }

    /**
     * Android finds this field by name to recreate SongList objects from a Parcel.
     */
    public static final Creator<SongList> CREATOR = new Creator<SongList>() {
        @Override
        public SongList createFromParcel(Parcel in) {
            return new SongList(in);
        }

        @Override
        public SongList[] newArray(int size) {
            return new SongList[size];
        }
    };
}
