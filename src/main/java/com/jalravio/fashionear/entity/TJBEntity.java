/*
 * Models a home recommendation response: a code and message string plus a data block holding one
 * featured entry, a list of integer ids, a music list and a recent list. Only the featured entry,
 * TopBean, can be put into a Parcel. Its constructor reads fields in exactly the order
 * writeToParcel writes them, and CREATOR lets the platform rebuild instances from that stream.
 */
package com.jalravio.fashionear.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

//首页推荐榜Bean类
public class TJBEntity {

    /**
     * Status code is kept as a String, so callers compare it as text, not as a number.
     */
    private String code;
    private String msg;
    private DataBean data;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private TopBean top;
        /**
         * Holds plain integer ids, unlike the entity lists beside it.
         */
        private List<Integer> collection;
        private List<MusicEntity> music;
        private List<RecommendEntity> recently;

        public List<Integer> getCollection() {
            return collection;
        }

        public void setCollection(List<Integer> collection) {
            this.collection = collection;
        }

        public TopBean getTop() {
            return top;
        }

        public void setTop(TopBean top) {
            this.top = top;
        }

        public List<MusicEntity> getMusic() {
            return music;
        }

        public void setMusic(List<MusicEntity> music) {
            this.music = music;
        }

        public List<RecommendEntity> getRecently() {
            return recently;
        }

        public void setRecently(List<RecommendEntity> recently) {
            this.recently = recently;
        }

        /**
         * The only constructor declared here reads from a Parcel, so in this code new instances
         * come from CREATOR and are then changed through the setters.
         */
        public static class TopBean implements Parcelable {

            private int recommendId;
            private int singerId;
            private String reason;
            private long recommendTime;
            private String recommendTitle;
            private int recommendOrder;
            private String recommendImage;
            private boolean isTop;
            private SingerBean singer;
            private String recommendDesc;

            /**
             * The read order must match writeToParcel field for field: a Parcel carries no names,
             * so one swapped or missing read shifts every later value. For example, reading
             * recommendTime before reason would treat string data as a long.
             */
            protected TopBean(Parcel in) {
                recommendId = in.readInt();
                singerId = in.readInt();
                reason = in.readString();
                recommendTime = in.readLong();
                recommendTitle = in.readString();
                recommendOrder = in.readInt();
                recommendImage = in.readString();
                // Rebuilds the boolean from the single byte written below, where 1 means true and
                // any other value means false.
                isTop = in.readByte() != 0;
                // Passes SingerBean's class loader so the nested object can be rebuilt. A null
                // singer written by writeParcelable reads back as null.
                singer = in.readParcelable(SingerBean.class.getClassLoader());
                // Written last and read last, so any field added later must go after this one in
                // both methods.
                recommendDesc=in.readString();
            }


            public String getRecommendDesc() {
                return recommendDesc;
            }

            public void setRecommendDesc(String recommendDesc) {
                this.recommendDesc = recommendDesc;
            }

            public int getRecommendId() {
                return recommendId;
            }

            public void setRecommendId(int recommendId) {
                this.recommendId = recommendId;
            }

            public int getSingerId() {
                return singerId;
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

            public int getRecommendOrder() {
                return recommendOrder;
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

            public boolean isIsTop() {
                return isTop;
            }

            public void setIsTop(boolean isTop) {
                this.isTop = isTop;
            }

            public SingerBean getSinger() {
                return singer;
            }

            public void setSinger(SingerBean singer) {
                this.singer = singer;
            }

            @Override
            public int describeContents() {
                // Zero means the written data contains no file descriptors.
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
                // Parcel has no direct boolean write used here, so the flag is stored as 1 or 0.
                dest.writeByte((byte) (isTop ? 1 : 0));
                // Passes the caller's flags on to the nested singer.
                dest.writeParcelable(singer, flags);
                dest.writeString(recommendDesc);
            }

            /**
             * The platform looks up this static field by name to unparcel TopBean, so it must stay
             * public static final and keep this name.
             */
            public static final Creator<TopBean> CREATOR = new Creator<TopBean>() {
                @Override
                public TopBean createFromParcel(Parcel in) {
                    return new TopBean(in);
                }

                @Override
                public TopBean[] newArray(int size) {
                    // Gives an empty array of the requested size, for example 3 gives three null
                    // slots.
                    return new TopBean[size];
                }
            };
        }

    }
}
