/*
 * Describes one row of the Mine menu by resource ids rather than loaded values: icon and tittle
 * hold ids that the screen resolves, and messageSum is the count shown for that row.
 */
package com.jalravio.fashionear.entity;

//A row of the Mine menu
public class MineItem {
    private int id;
    private int icon;//drawable id
    private int tittle;//string id
    private int messageSum;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getTittle() {
        return tittle;
    }

    public void setTittle(int tittle) {
        this.tittle = tittle;
    }

    public int getMessageSum() {
        return messageSum;
    }

    public void setMessageSum(int messageSum) {
        this.messageSum = messageSum;
    }
}
