package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.language.Operator;

/**
 * Stand-in for DBFlow's Property, which no registry serves: a column of a model's table, as the
 * model's _Table class names it.
 */
public class Property<T> {
    private final String columnName;

    public Property(String columnName) {
        this.columnName = columnName;
    }

    public String getCursorKey() {
        return columnName;
    }

    public Operator<T> eq(T value) {
        return new Operator<>(columnName, value);
    }
}
