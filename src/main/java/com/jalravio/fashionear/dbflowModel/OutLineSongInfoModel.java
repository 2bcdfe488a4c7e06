package com.jalravio.fashionear.dbflowModel;

import com.raizlabs.android.dbflow.structure.BaseModel;

//A song in the offline and recently played lists (table OutLineSongInfoModel)
public class OutLineSongInfoModel extends BaseModel {
    public int id;//autoincrement primary key
    public String songId;
    public String songName;
    public String artist;
    public String songUrl;
    public String songCover;
    public String lrcUrl;
    public String Avatar;
    public boolean isCollect;
}
