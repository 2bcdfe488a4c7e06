/*
 * A title with a list of SingerBean, readable only through getters.
 */
package com.jalravio.fashionear.entity;

import java.util.List;

//A letter group of singers
public class AllSinger {
    private String tittle;
    private List<SingerBean> singerBeen;

    public String getTittle() {
        return tittle;
    }

    public List<SingerBean> getSingerBeen() {
        return singerBeen;
    }
}
