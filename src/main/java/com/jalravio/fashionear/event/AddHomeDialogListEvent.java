/*
 * Carries a request to add songs to a home list. The payload is one online song, a list of them,
 * or one offline song record, together with a type string. Each constructor fills one payload,
 * leaves the other two null, and the receiver must decide which one to read.
 */
package com.jalravio.fashionear.event;

import com.jalravio.fashionear.dbflowModel.OutLineSongInfoModel;
import com.jalravio.fashionear.entity.MusicEntity;

import java.util.ArrayList;

//添加首页推荐榜歌单的点击事件
public class AddHomeDialogListEvent {

  private MusicEntity mMusicEntity;
  private String type;
  private ArrayList<MusicEntity> mMusicEntities;
  private OutLineSongInfoModel mLineSongInfoModel;

  /**
   * Passing a bare null as the first argument will not compile, because three constructors share
   * this shape; cast it to the wanted type.
   */
  public AddHomeDialogListEvent(OutLineSongInfoModel mLineSongInfoModel, String mType) {
    this.mLineSongInfoModel = mLineSongInfoModel;
    this.type=mType;
  }

  public OutLineSongInfoModel getLineSongInfoModel() {
    return mLineSongInfoModel;
  }

  public void setLineSongInfoModel(OutLineSongInfoModel mLineSongInfoModel) {
    this.mLineSongInfoModel = mLineSongInfoModel;
  }

  public AddHomeDialogListEvent(MusicEntity mMusicEntity, String mType) {
    this.mMusicEntity = mMusicEntity;
    this.type=mType;
  }

  /**
   * The list is stored by reference, so later changes the sender makes to it are seen by the
   * receiver.
   */
  public AddHomeDialogListEvent(ArrayList<MusicEntity> mMusicEntities, String mType) {
    this.mMusicEntities = mMusicEntities;
    this.type=mType;
  }

  public void setMusicEntities(ArrayList<MusicEntity> mMusicEntities) {
    this.mMusicEntities = mMusicEntities;
  }

  public MusicEntity getMusicEntity() {
    return mMusicEntity;
  }

  public void setMusicEntity(MusicEntity mMusicEntity) {
    this.mMusicEntity = mMusicEntity;
  }

  public ArrayList<MusicEntity> getMusicEntities() {
    return mMusicEntities;
  }

  public String getType() {
    return type;
  }

  public void setType(String mType) {
    type = mType;
  }
}
