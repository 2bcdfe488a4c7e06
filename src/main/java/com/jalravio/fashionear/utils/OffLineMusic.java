/*
 * Keeps songs for offline use in a SQLite table named history inside offline.db, one row per
 * musicId in practice, holding name, singer, file path, cover, lyric path and a 0/1 favourite
 * flag. insertData adds a row only when hasData finds no row with that musicId. The update methods
 * then rewrite the flag, file or lyric of rows matching a musicId. queryData reads every row back
 * into MusicEntity objects, and deleteData empties the table.
 */
package com.jalravio.fashionear.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jalravio.fashionear.entity.MusicEntity;

import java.util.ArrayList;
import java.util.List;

public class OffLineMusic extends SQLiteOpenHelper {

    private static String name = "offline.db";
    private static Integer version = 1;
    // 数据库
    private SQLiteDatabase database;

    public OffLineMusic(Context context) {
        // The table is built by onCreate the first time the file is opened at version 1; onUpgrade
        // is empty, so raising the version leaves the schema as is.
        super(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

        sqLiteDatabase.execSQL("create table history(id integer primary key autoincrement,musicId integer,musicName varchar(200),singName varchar(200),musicFile varchar(200),avarat varchar(200),lrc varchar(200),isColle int(2))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }


    /**
     * 添加数据
     */
    public void insertData(MusicEntity entity) {

        database = this.getWritableDatabase();

        // Falls back to the entity's id when musicId is unset, e.g. musicId 0 with id 57 stores
        // 57, while musicId 12 stores 12.
        final int musicId = entity.getMusicId() == 0 ? entity.getId() : entity.getMusicId();

        // A song already present is skipped entirely, so calling this again does not refresh its
        // name, file or lyric.
        if (!hasData(musicId)) {
            // The favourite state is stored as an integer, 1 for true and 0 for false.
            int isColle = 0;
            if (entity.isColle()) {
                isColle = 1;
            }
            String sql = "insert into history(musicId,musicName,singName,musicFile,avarat,isColle,lrc) values(?,?,?,?,?,?,?)";
            // Values must stay in the same order as the column list above; the thumbnail from
            // getThunm is written to the avarat column.
            database.execSQL(sql, new Object[]{musicId, entity.getMusicName(), entity.getSingerName(), entity.getMusicFile(), entity.getThunm(), isColle, entity.getMusicLyric()});
        }

        database.close();

    }


    /**
     * 更新数据
     */
    public void updateMusicEntity(int musicId, boolean isColle) {

        int intflag = 0;
        if (isColle) {
            intflag = 1;
        }
        SQLiteDatabase db = getWritableDatabase();
        // Changes every row with this musicId; if none match, nothing changes and no error is
        // raised.
        db.execSQL("update history set isColle=? where musicId=?", new Object[]{intflag, musicId});
    }

    public void upFile(String musicFile, int musicId) {

        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("update history set musicFile=?  where musicId=?", new Object[]{musicFile, musicId});
    }


    public boolean hasData(int musicId) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("select id as _id,musicId from history where musicId =?", new String[]{musicId + ""});

        // True when at least one row matches, false on an empty result.
        boolean found = cursor.moveToNext();
        cursor.close();
        return found;
    }


    /**
     * 查询
     */
    public List<MusicEntity> queryData() {
        List<MusicEntity> mList = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery("select * from history", null);
        while (cursor.moveToNext()) {
            MusicEntity entity = new MusicEntity();
            // The single avarat column feeds both the thumbnail and the avatar of the entity.
            entity.setThunm(cursor.getString(cursor.getColumnIndex("avarat")));
            entity.setAvatar(cursor.getString(cursor.getColumnIndex("avarat")));
            entity.setMusicId(cursor.getInt(cursor.getColumnIndex("musicId")));
            entity.setMusicName(cursor.getString(cursor.getColumnIndex("musicName")));
            entity.setSingerName(cursor.getString(cursor.getColumnIndex("singName")));
            entity.setMusicFile(cursor.getString(cursor.getColumnIndex("musicFile")));
            entity.setMusicLyric(cursor.getString(cursor.getColumnIndex("lrc")));
            // Only the value 1 sets the favourite flag; any other value leaves the entity's
            // default.
            int isColle = cursor.getInt(cursor.getColumnIndex("isColle"));
            if (isColle == 1) {
                entity.setColle(true);
            }
            mList.add(entity);
        }
        cursor.close();

        return mList;
    }

    // 设置歌词地址
    public void insertData(String lvrcUrl, int musicId) {

        database = this.getWritableDatabase();

        // Only updates existing rows, so nothing is written for a musicId that was never inserted.
        String sql = "update history set lrc=? where musicId = ?";
        database.execSQL(sql, new Object[]{lvrcUrl, musicId});
        database.close();

    }

    // 设置音乐文件
    public void insertFile(String file, int musicId) {

        database = this.getWritableDatabase();

        String sql = "update history set musicFile=? where musicId = ?";
        database.execSQL(sql, new Object[]{file, musicId});
        database.close();

    }

    public void deleteData() {

        database = this.getWritableDatabase();
        // Removes all rows; with autoincrement, SQLite does not reuse the old id values.
        database.execSQL("delete from history");
        database.close();
    }
}
