package com.jalravio.fashionear.entity;

//A hot search word
public class KeyWord {
    private String word;

    public String getWord() {
        return word;
    }
}
