package com.raizlabs.android.dbflow.sql.language;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for DBFlow's From and Where, which no registry serves: a select or a delete on one
 * model's table, with an optional condition and order. A delete runs when it is queried, and
 * yields no rows.
 */
public class From<T> {
    private final Class<T> table;
    private final boolean delete;
    private String where;
    private String[] whereArgs;
    private String orderBy;

    From(Class<T> table, boolean delete) {
        this.table = table;
        this.delete = delete;
    }

    public From<T> where(Operator<?> condition) {
        where = "`" + condition.getColumnName() + "`=?";
        whereArgs = new String[]{String.valueOf(condition.getValue())};
        return this;
    }

    public From<T> orderBy(Property<?> property, boolean ascending) {
        orderBy = "`" + property.getCursorKey() + "`" + (ascending ? " ASC" : " DESC");
        return this;
    }

    public List<T> queryList() {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(table);
        SQLiteDatabase db = FlowManager.getDatabase();
        List<T> list = new ArrayList<>();
        if (delete) {
            db.delete(adapter.getTableName(), where, whereArgs);
            return list;
        }
        Cursor cursor = db.query(adapter.getTableName(), null, where, whereArgs, null, null, orderBy);
        try {
            while (cursor.moveToNext()) {
                list.add(adapter.loadFromCursor(cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public T querySingle() {
        List<T> list = queryList();
        return list.isEmpty() ? null : list.get(0);
    }

    /** Runs the statement; the code calls it on deletes, for their effect. */
    public void query() {
        queryList();
    }
}
