/*
 * Holds one user's id, name, password, phone, picture and chosen interest tags. Name, phone and
 * picture have setters so they can be changed in place, while id, password and tagKey are
 * read-only here.
 */
package com.jalravio.fashionear.entity;

//A user
public class UserBean {
    private int userId;
    private String userName;
    private String userPassword;
    private String userPhone;
    private String userImage;
    private String tagKey;//the interests the user chose

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public String getTagKey() {
        return tagKey;
    }
}
