package com.raizlabs.android.dbflow.sql.language;

/**
 * Stand-in for DBFlow's Select, which no registry serves: SELECT * from one model's table.
 */
public class Select {

    public <T> From<T> from(Class<T> table) {
        return new From<>(table, false);
    }
}
