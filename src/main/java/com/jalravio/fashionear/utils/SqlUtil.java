/*
 * Keeps one SQLite table of names in like.db (schema version 1), with an autoincrement id that
 * records insertion order. insertData skips any name hasData already finds, so inserts through it
 * store each name at most once. queryData lists the names newest first, and the two deleteData
 * overloads remove one name or all rows. Every write method opens and closes the database within
 * the call.
 */
package com.jalravio.fashionear.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class SqlUtil extends SQLiteOpenHelper {
    private static String name = "like.db";
    private static Integer version = 1;
    private SQLiteDatabase database;

    public SqlUtil(Context context) {
        super(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created.
        db.execSQL("create table records(id integer primary key autoincrement,name varchar(200))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * 查询
     */
    public String getSearch() {
        Cursor cursor = getReadableDatabase().rawQuery("select name from records", null);
        // Returns the first row the query yields, which has no ORDER BY, or null when the table is
        // empty.
        String s = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        return s;
    }

    /**
     * 增加数据
     */
    public void insertData(String tempName) {
        database = getWritableDatabase();
        // The existence check keeps duplicate names out.
        if (!hasData(tempName)) {
            database.execSQL("insert into records(name) values(?)", new String[]{tempName});
        }
        database.close();
    }

    /**
     * 查询
     */
    public List<String> queryData() {
        List<String> mList = new ArrayList<>();
        // Descending id puts the most recently inserted name first.
        Cursor cursor = getReadableDatabase().rawQuery("select name from records  order by id desc", null);
        while (cursor.moveToNext()) {
            mList.add(cursor.getString(cursor.getColumnIndex("name")));
        }
        cursor.close();
        return mList;
    }

    /**
     * 删除数据
     */
    public void deleteData(String s) {
        database = getWritableDatabase();
        // Removes every row whose name matches exactly.
        database.execSQL("delete from records where name = ?", new String[]{s});
        database.close();
    }

    /**
     * 删除全部数据
     */
    public void deleteData() {
        database = getWritableDatabase();
        database.execSQL("delete from records");
        database.close();
    }

    /**
     * 判断是否存在数据
     */
    public boolean hasData(String tempName) {
        // Name is bound as a parameter; a match requires exact equality.
        Cursor cursor = getReadableDatabase().rawQuery("select * from records where name =?", new String[]{tempName});
        boolean found = cursor.moveToNext();
        cursor.close();
        return found;

    }
}
