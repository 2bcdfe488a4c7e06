/*
 * Records played songs in a separate history.db, in a table also named history but without a lyric
 * column. insertData adds a song only when no row has its musicId, so replaying a song keeps its
 * first position. queryData returns rows newest first by id, updateMusicEntity sets the favourite
 * flag and deleteData clears the history.
 */
package com.jalravio.fashionear.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jalravio.fashionear.entity.MusicEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放历史纪录
 */

public class PlayHostory extends SQLiteOpenHelper {

    //    数据库名称
    private static String name = "history.db";
    //    版本号
    private static Integer version = 1;
    // 数据库
    private SQLiteDatabase database;

    public PlayHostory(Context context) {
        super(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

        sqLiteDatabase.execSQL("create table history(id integer primary key autoincrement,musicId integer,musicName varchar(200),singName varchar(200),musicFile varchar(200),avarat varchar(200),isColle int(2))");

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }

    /**
     * 添加数据
     */
    public void insertData(MusicEntity entity) {

        database = this.getWritableDatabase();

        // Uses getMusicId as is, so an entity with musicId 0 is stored as 0 and only one such row
        // can ever exist.
        if (!hasData(entity.getMusicId())) {
            String sql = "insert into history(musicId,musicName,singName,musicFile,avarat,isColle) values(?,?,?,?,?,?)";
            int intflag = 0;
            if (entity.isColle()) {
                intflag = 1;
            }

            // The cover comes from getThunm and is stored in avarat, later read back through
            // setAvatar.
            database.execSQL(sql, new Object[]{entity.getMusicId(), entity.getMusicName(), entity.getSingerName(), entity.getMusicFile(), entity.getThunm(), intflag});
        }

        database.close();

    }

    public boolean hasData(int musicId) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("select id as _id,musicId from history where musicId =?", new String[]{musicId + ""});

        boolean found = cursor.moveToNext();
        cursor.close();
        return found;
    }

    /**
     * 查询
     */
    public List<MusicEntity> queryData() {
        List<MusicEntity> mList = new ArrayList<>();
        // Sorting by the autoincrement id descending puts the most recently inserted song first.
        Cursor cursor = getReadableDatabase().rawQuery("select * from history order by id desc", null);

        while (cursor.moveToNext()) {
            MusicEntity entity = new MusicEntity();

            entity.setAvatar(cursor.getString(cursor.getColumnIndex("avarat")));
            entity.setMusicId(cursor.getInt(cursor.getColumnIndex("musicId")));
            entity.setMusicName(cursor.getString(cursor.getColumnIndex("musicName")));
            entity.setSingerName(cursor.getString(cursor.getColumnIndex("singName")));
            entity.setMusicFile(cursor.getString(cursor.getColumnIndex("musicFile")));

            // Only 1 marks the song as a favourite; other values leave the default.
            int intflag = cursor.getInt(cursor.getColumnIndex("isColle"));
            if (intflag == 1) {
                entity.setColle(true);
            }
            mList.add(entity);
        }
        cursor.close();

        return mList;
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
        // Affects all rows with this musicId and does nothing when none match.
        db.execSQL("update history set isColle=? where musicId=?", new Object[]{intflag, musicId});
    }


    public void deleteData() {

        database = this.getWritableDatabase();
        // Empties the play history.
        database.execSQL("delete from history");
        database.close();
    }


}
