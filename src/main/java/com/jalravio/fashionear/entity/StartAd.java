/*
 * Describes one advertisement (id, time, image, link, name and an on/off flag) as a mutable bean
 * whose accessors only read or store the fields.
 */
package com.jalravio.fashionear.entity;

//广告的实体类
public class StartAd{
    private int adId;//广告id
    private long adTime;//广告时间
    private String adImage;//广告图片
    private String adLink;//连接
    private String adName;//广告名称
    /**
     * Defaults to false, so an ad built without calling setEnable counts as disabled.
     */
    private boolean enable;//是否启用

    public int getAdId() {
        return adId;
    }

    public void setAdId(int adId) {
        this.adId = adId;
    }

    public long getAdTime() {
        return adTime;
    }

    public void setAdTime(long adTime) {
        this.adTime = adTime;
    }

    public String getAdImage() {
        return adImage;
    }

    public void setAdImage(String adImage) {
        this.adImage = adImage;
    }

    public String getAdLink() {
        return adLink;
    }

    public void setAdLink(String adLink) {
        this.adLink = adLink;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public String getAdName() {
        return adName;
    }

    public void setAdName(String adName) {
        this.adName = adName;
    }
}
