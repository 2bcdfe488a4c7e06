package com.jalravio.fashionear.new_model;

import java.util.List;

//The home screen's banners, the whole body of /banner
public class BannerModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<BannerBean> banner;

        public List<BannerBean> getBanner() {
            return banner;
        }

        public static class BannerBean {
            private int type;//1 song list, 3 singer, 4 album, others a link
            private int otherid;//the song list, singer or album
            private String bannerLink;
            private String bannerImage;//image path, under the adapter's base url

            public int getType() {
                return type;
            }

            public int getOtherid() {
                return otherid;
            }

            public String getBannerLink() {
                return bannerLink;
            }

            public String getBannerImage() {
                return bannerImage;
            }
        }
    }
}
