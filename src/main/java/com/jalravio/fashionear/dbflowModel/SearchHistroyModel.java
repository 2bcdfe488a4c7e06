package com.jalravio.fashionear.dbflowModel;

import com.raizlabs.android.dbflow.structure.BaseModel;

//A searched text (table SearchHistroyModel)
public class SearchHistroyModel extends BaseModel {
    public int id;//autoincrement primary key
    public String searchText;
}
