/*
 * Maps a model class to one SQLite table by reflection. The constructor takes the public instance
 * fields as columns, and getCreationQuery builds the CREATE TABLE statement from them. save,
 * update and loadFromCursor move values between fields and rows in FlowManager's single database.
 * DBFlow's real adapters are generated from @Table and @Column annotations rather than read from
 * public fields.
 */
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.raizlabs.android.dbflow.config.FlowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for DBFlow's ModelAdapter, which DBFlow's annotation processor generates and no
 * registry serves. It maps a model class to a table of the same name: each public instance field
 * (int, long, boolean or String) is a column, and the field named id is the autoincrement
 * primary key.
 */
public class ModelAdapter<T> {
    private static final String PRIMARY_KEY = "id";

    private final Class<T> table;
    private final List<Field> columns = new ArrayList<>();
    private Field primaryKey;

    public ModelAdapter(Class<T> table) {
        this.table = table;
        for (Field field : table.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            if (Modifier.isPublic(modifiers) && !Modifier.isStatic(modifiers)) {
                columns.add(field);
                if (field.getName().equals(PRIMARY_KEY)) {
                    primaryKey = field;
                }
            }
        }
    }

    public String getTableName() {
        return table.getSimpleName();
    }

    public String getCreationQuery() {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS `").append(getTableName()).append("`(");
        for (int i = 0; i < columns.size(); i++) {
            Field field = columns.get(i);
            sql.append(i == 0 ? "`" : ", `").append(field.getName()).append("` ");
            if (field == primaryKey) {
                sql.append("INTEGER PRIMARY KEY AUTOINCREMENT");
            } else if (field.getType() == String.class) {
                sql.append("TEXT");
            } else {
                sql.append("INTEGER");
            }
        }
        return sql.append(")").toString();
    }

    /**
     * Inserts the model, or replaces its row when its id is already set; a new row's id is
     * written back into the model.
     */
    public void save(Object model) {
        ContentValues values = toValues(model);
        // A zero id counts as unset, so SQLite assigns the next autoincrement id. Any other id
        // replaces that row here, whereas DBFlow's save checks whether the row exists and then
        // updates or inserts.
        if (values.getAsLong(PRIMARY_KEY) == 0) {
            values.remove(PRIMARY_KEY);
        }
        long rowId = db().insertWithOnConflict(getTableName(), null, values, SQLiteDatabase.CONFLICT_REPLACE);
        set(model, primaryKey, rowId);
    }

    /** Writes the model's columns into the row with its id. */
    public void update(Object model) {
        ContentValues values = toValues(model);
        db().update(getTableName(), values, "`" + PRIMARY_KEY + "`=?",
                new String[]{values.getAsString(PRIMARY_KEY)});
    }

    public T loadFromCursor(Cursor cursor) {
        T model;
        try {
            model = table.getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        for (Field field : columns) {
            int index = cursor.getColumnIndex(field.getName());
            Class<?> type = field.getType();
            if (type == String.class) {
                set(model, field, cursor.getString(index));
            } else if (type == boolean.class) {
                set(model, field, cursor.getInt(index) != 0);
            } else if (type == long.class) {
                set(model, field, cursor.getLong(index));
            } else {
                set(model, field, cursor.getInt(index));
            }
        }
        return model;
    }

    private ContentValues toValues(Object model) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns) {
                Class<?> type = field.getType();
                if (type == String.class) {
                    values.put(field.getName(), (String) field.get(model));
                } else if (type == boolean.class) {
                    values.put(field.getName(), field.getBoolean(model) ? 1 : 0);
                } else {
                    values.put(field.getName(), field.getLong(model));
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return values;
    }

    private static void set(Object model, Field field, Object value) {
        try {
            if (field.getType() == int.class) {
                field.setInt(model, ((Number) value).intValue());
            } else {
                field.set(model, value);
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static SQLiteDatabase db() {
        return FlowManager.getDatabase();
    }
}
