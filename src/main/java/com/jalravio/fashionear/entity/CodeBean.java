package com.jalravio.fashionear.entity;

//The third-party login reply
public class CodeBean {
    private String code;

    public String getCode() {
        return code;
    }
}
