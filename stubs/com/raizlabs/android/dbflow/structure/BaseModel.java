package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.FlowManager;

/**
 * Stand-in for DBFlow's BaseModel, which no registry serves: a row of the table that
 * ModelAdapter makes from the subclass.
 */
public class BaseModel {

    public void save() {
        FlowManager.getModelAdapter(getClass()).save(this);
    }

    public void update() {
        FlowManager.getModelAdapter(getClass()).update(this);
    }
}
