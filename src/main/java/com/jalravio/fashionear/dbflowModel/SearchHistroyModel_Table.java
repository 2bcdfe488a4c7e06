package com.jalravio.fashionear.dbflowModel;

import com.raizlabs.android.dbflow.sql.language.property.Property;

//The columns of SearchHistroyModel that queries name
public final class SearchHistroyModel_Table {
    public static final Property<Integer> id = new Property<>("id");
    public static final Property<String> searchText = new Property<>("searchText");
}
