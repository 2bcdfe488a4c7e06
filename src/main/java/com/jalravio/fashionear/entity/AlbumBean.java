/*
 * Album data that can cross screens as a Parcelable. The parcel constructor reads the fields in
 * exactly the order writeToParcel writes them, with the nested singer last.
 */
package com.jalravio.fashionear.entity;

import android.os.Parcel;
import android.os.Parcelable;

//An album
public class AlbumBean implements Parcelable {
    private int albumId;
    private String albumName;
    private String thumb;//cover, as the server sends it
    private String thbum;//cover, as the app sets it
    private String releasesTime;
    private String desc;
    private int collect;//how many users collected it
    private String singerName;
    private SingerBean singerBean;//set by the app from the response's singer

    public AlbumBean() {
    }

    /**
     * Each read must match writeToParcel, field for field. A field added to one and not the other
     * shifts every later value.
     */
    protected AlbumBean(Parcel in) {
        albumId = in.readInt();
        albumName = in.readString();
        thumb = in.readString();
        thbum = in.readString();
        releasesTime = in.readString();
        desc = in.readString();
        collect = in.readInt();
        singerName = in.readString();
        // The SingerBean class loader is needed to rebuild the nested object, and a null singer
        // comes back as null.
        singerBean = in.readParcelable(SingerBean.class.getClassLoader());
    }

    public int getAlbumId() {
        return albumId;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    /**
     * There is no setter for thumb; setThbum writes only the other cover field.
     */
    public String getThumb() {
        return thumb;
    }

    public String getThbum() {
        return thbum;
    }

    public void setThbum(String thbum) {
        this.thbum = thbum;
    }

    public String getReleasesTime() {
        return releasesTime;
    }

    public String getDesc() {
        return desc;
    }

    public int getCollect() {
        return collect;
    }

    public String getSingerName() {
        return singerName;
    }

    public SingerBean getSingerBean() {
        return singerBean;
    }

    public void setSingerBean(SingerBean singerBean) {
        this.singerBean = singerBean;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(albumId);
        dest.writeString(albumName);
        dest.writeString(thumb);
        dest.writeString(thbum);
        dest.writeString(releasesTime);
        dest.writeString(desc);
        dest.writeInt(collect);
        dest.writeString(singerName);
        dest.writeParcelable(singerBean, flags);
    }

    /**
     * Android finds the rebuild code through this static CREATOR field; without it the object
     * cannot be read back from a parcel.
     */
    public static final Creator<AlbumBean> CREATOR = new Creator<AlbumBean>() {
        @Override
        public AlbumBean createFromParcel(Parcel in) {
            return new AlbumBean(in);
        }

        @Override
        public AlbumBean[] newArray(int size) {
            return new AlbumBean[size];
        }
    };
}
