/*
 * Holds one singer and serves two roles. As a BaseIndexPinyinBean it gives the index library the
 * text to index by. As a Parcelable it writes and reads only its five own fields, in the same
 * fixed order, and no state of the base class. Only singerId and firstLetter can be set after
 * construction.
 */
package com.jalravio.fashionear.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

//A singer; the singer index lists them by the pinyin of their name
public class SingerBean extends BaseIndexPinyinBean implements Parcelable {
    private int singerId;
    private String singerName;
    private String avatar;
    private String desc;
    private String firstLetter;//set by the app for the old singer list

    public SingerBean() {
    }

    /**
     * Reads back only this class's fields, in writeToParcel's order, so state held by the base
     * class is not restored.
     */
    protected SingerBean(Parcel in) {
        singerId = in.readInt();
        singerName = in.readString();
        avatar = in.readString();
        desc = in.readString();
        firstLetter = in.readString();
    }

    public int getSingerId() {
        return singerId;
    }

    public void setSingerId(int singerId) {
        this.singerId = singerId;
    }

    public String getSingerName() {
        return singerName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getDesc() {
        return desc;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    /**
     * Returns singerName as the text the index library converts to pinyin for sorting and
     * grouping.
     */
    @Override
    public String getTarget() {
        return singerName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(singerId);
        dest.writeString(singerName);
        dest.writeString(avatar);
        dest.writeString(desc);
        dest.writeString(firstLetter);
    }

    public static final Creator<SingerBean> CREATOR = new Creator<SingerBean>() {
        @Override
        public SingerBean createFromParcel(Parcel in) {
            return new SingerBean(in);
        }

        @Override
        public SingerBean[] newArray(int size) {
            return new SingerBean[size];
        }
    };
}
