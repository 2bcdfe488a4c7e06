package com.raizlabs.android.dbflow.sql.language;

/**
 * Stand-in for DBFlow's SQLite query builder, which no registry serves. Queries run on the
 * database that FlowManager.init opened.
 */
public class SQLite {

    public static Select select() {
        return new Select();
    }

    public static Delete delete() {
        return new Delete();
    }
}
