/*
 * Holds one recommendation chart and moves between Android components as a Parcelable.
 * writeToParcel writes the eight fields in a fixed order, and the Parcel constructor, called by
 * CREATOR, reads them back in that same order. Some fields, such as singerId, recommendOrder and
 * isTop, have setters but no getters here.
 */
package com.jalravio.fashionear.entity;

import android.os.Parcel;
import android.os.Parcelable;

//A recommendation chart (推荐榜); the same fields as TJBEntity's TopBean
public class RecommendEntity implements Parcelable {
    private int recommendId;
    private int singerId;
    private String reason;
    private long recommendTime;
    private String recommendTitle;
    private int recommendOrder;
    private String recommendImage;
    private boolean isTop;

    public RecommendEntity() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; adding, removing or
     * reordering a field in one place without the other shifts every later read.
     */
    protected RecommendEntity(Parcel in) {
        recommendId = in.readInt();
        singerId = in.readInt();
        reason = in.readString();
        recommendTime = in.readLong();
        recommendTitle = in.readString();
        recommendOrder = in.readInt();
        recommendImage = in.readString();
        // The boolean travels as one byte: any non-zero byte reads back as true.
        isTop = in.readByte() != 0;
    }

    public int getRecommendId() {
        return recommendId;
    }

    public void setRecommendId(int recommendId) {
        this.recommendId = recommendId;
    }

    public void setSingerId(int singerId) {
        this.singerId = singerId;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public long getRecommendTime() {
        return recommendTime;
    }

    public void setRecommendTime(long recommendTime) {
        this.recommendTime = recommendTime;
    }

    public String getRecommendTitle() {
        return recommendTitle;
    }

    public void setRecommendTitle(String recommendTitle) {
        this.recommendTitle = recommendTitle;
    }

    public void setRecommendOrder(int recommendOrder) {
        this.recommendOrder = recommendOrder;
    }

    public String getRecommendImage() {
        return recommendImage;
    }

    public void setRecommendImage(String recommendImage) {
        this.recommendImage = recommendImage;
    }

    public void setIsTop(boolean isTop) {
        this.isTop = isTop;
    }

    /**
     * Returns 0, as no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(recommendId);
        dest.writeInt(singerId);
        dest.writeString(reason);
        dest.writeLong(recommendTime);
        dest.writeString(recommendTitle);
        dest.writeInt(recommendOrder);
        dest.writeString(recommendImage);
        // isTop is written as byte 1 for true and 0 for false, matching the != 0 read in the
        // constructor.
        dest.writeByte((byte) (isTop ? 1 : 0));
    }

    /**
     * Android looks this static field up by name to rebuild instances; newArray only allocates an
     * array of nulls.
     */
    public static final Creator<RecommendEntity> CREATOR = new Creator<RecommendEntity>() {
        @Override
        public RecommendEntity createFromParcel(Parcel in) {
            return new RecommendEntity(in);
        }

        @Override
        public RecommendEntity[] newArray(int size) {
            return new RecommendEntity[size];
        }
    };
}
