package com.raizlabs.android.dbflow.sql.language;

/**
 * Stand-in for DBFlow's Operator, which no registry serves: the condition column = value.
 */
public class Operator<T> {
    private final String columnName;
    private final T value;

    public Operator(String columnName, T value) {
        this.columnName = columnName;
        this.value = value;
    }

    String getColumnName() {
        return columnName;
    }

    T getValue() {
        return value;
    }
}
