package com.jalravio.fashionear.dbflowModel;

import com.raizlabs.android.dbflow.sql.language.property.Property;

//The columns of OutLineSongInfoModel that queries name
public final class OutLineSongInfoModel_Table {
    public static final Property<Integer> id = new Property<>("id");
    public static final Property<String> songId = new Property<>("songId");
}
