package com.jalravio.fashionear.entity;

import android.os.Parcel;
import android.os.Parcelable;

//A song, as the lists, the player and the play list carry it
public class MusicEntity implements Parcelable {
    private int musicId;
    private int id;//the collect lists send id instead of musicId
    private String musicName;
    private String singerName;
    private String musicFile;
    private String musicLyric;
    private String avatar;//singer picture
    private String thbum;//cover, from the list JSON
    private String thunm;//album cover, set by the app from album.thumb
    private boolean colle;//collected, as the app keeps it
    private int collect;//collected, as some lists send it (0 or 1)
    private String singerId;
    private String albumId;
    private long mAddTime;
    private int addtime;

    public MusicEntity() {
    }

    protected MusicEntity(Parcel in) {
        musicId = in.readInt();
        id = in.readInt();
        musicName = in.readString();
        singerName = in.readString();
        musicFile = in.readString();
        musicLyric = in.readString();
        avatar = in.readString();
        thbum = in.readString();
        thunm = in.readString();
        colle = in.readByte() != 0;
        collect = in.readInt();
        singerId = in.readString();
        albumId = in.readString();
        mAddTime = in.readLong();
        addtime = in.readInt();
    }

    public int getMusicId() {
        return musicId;
    }

    public void setMusicId(int musicId) {
        this.musicId = musicId;
    }

    public int getId() {
        return id;
    }

    public String getMusicName() {
        return musicName;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public String getSingerName() {
        return singerName;
    }

    public void setSingerName(String singerName) {
        this.singerName = singerName;
    }

    public String getMusicFile() {
        return musicFile;
    }

    public void setMusicFile(String musicFile) {
        this.musicFile = musicFile;
    }

    public String getMusicLyric() {
        return musicLyric;
    }

    public void setMusicLyric(String musicLyric) {
        this.musicLyric = musicLyric;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getThbum() {
        return thbum;
    }

    public void setThbum(String thbum) {
        this.thbum = thbum;
    }

    public String getThunm() {
        return thunm;
    }

    public void setThunm(String thunm) {
        this.thunm = thunm;
    }

    public boolean isColle() {
        return colle;
    }

    public void setColle(boolean colle) {
        this.colle = colle;
    }

    public int getCollect() {
        return collect;
    }

    public void setSingerId(String singerId) {
        this.singerId = singerId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public void setmAddTime(long mAddTime) {
        this.mAddTime = mAddTime;
    }

    public void setAddtime(int addtime) {
        this.addtime = addtime;
    }

    /**
     * The song's id as the code reads it everywhere: musicId, or id when musicId is 0.
     */
    private int songId() {
        return musicId != 0 ? musicId : id;
    }

    /**
     * Two entries are the same song when their ids match (see songId), so the play list's
     * contains, indexOf, remove and de-duplication find a song parsed or built anew.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MusicEntity)) {
            return false;
        }
        return songId() == ((MusicEntity) o).songId();
    }

    @Override
    public int hashCode() {
        return songId();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(musicId);
        dest.writeInt(id);
        dest.writeString(musicName);
        dest.writeString(singerName);
        dest.writeString(musicFile);
        dest.writeString(musicLyric);
        dest.writeString(avatar);
        dest.writeString(thbum);
        dest.writeString(thunm);
        dest.writeByte((byte) (colle ? 1 : 0));
        dest.writeInt(collect);
        dest.writeString(singerId);
        dest.writeString(albumId);
        dest.writeLong(mAddTime);
        dest.writeInt(addtime);
    }

    public static final Creator<MusicEntity> CREATOR = new Creator<MusicEntity>() {
        @Override
        public MusicEntity createFromParcel(Parcel in) {
            return new MusicEntity(in);
        }

        @Override
        public MusicEntity[] newArray(int size) {
            return new MusicEntity[size];
        }
    };
}
