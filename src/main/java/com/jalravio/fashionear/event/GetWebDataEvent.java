/*
 * Pairs a type string with an id string for a web data request; both are stored as given, with no
 * check or null handling.
 */
package com.jalravio.fashionear.event;

//获取网页数据事件
public class GetWebDataEvent {

  private String type;
  private String id;

  public GetWebDataEvent(String mType, String mId) {
    type = mType;
    id = mId;
  }

  public String getType() {
    return type;
  }

  public void setType(String mType) {
    type = mType;
  }

  public String getId() {
    return id;
  }

  public void setId(String mId) {
    id = mId;
  }
}
