package com.raizlabs.android.dbflow.sql.language;

/**
 * Stand-in for DBFlow's Delete, which no registry serves: DELETE from one model's table.
 */
public class Delete {

    public <T> From<T> from(Class<T> table) {
        return new From<>(table, true);
    }
}
