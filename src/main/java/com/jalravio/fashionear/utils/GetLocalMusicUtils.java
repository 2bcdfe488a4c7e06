/*
 * Builds a list of MusicEntity records for every audio row in the device's external media store.
 * It runs one MediaStore query for the tracks, then, for each track row, one more album query
 * through getAlbumImgPath using that row's album id, so the number of queries grows with the
 * number of tracks.
 */
package com.jalravio.fashionear.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.jalravio.fashionear.entity.MusicEntity;

import java.util.ArrayList;
import java.util.List;

public class GetLocalMusicUtils {


/**
 * 获取储存卡音频文件信息
 */
    public static List<MusicEntity> getMusicInfo(Context context) {
        List<MusicEntity> musicInfoList = new ArrayList<>();
        ContentResolver cr = context.getContentResolver();
        // With a null selection, null projection, null arguments and null sort order, the query
        // returns every column of every audio row, in the order the provider gives.
        String select = null;
        Cursor cursor = cr.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null,
                select/*筛选条件*/,
                null,
                null);

        if (cursor.moveToFirst()) {
            do {
                // Get the field values
                String tittle = cursor.getString(cursor.getColumnIndex
                        (MediaStore.Audio.Media.TITLE));
                String fileNames = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));
                String albumName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));
                // The numeric album id is passed to the cover lookup and also stored on the entity
                // as a string, so 42 becomes "42".
                int albumId = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
                String albumPath = getAlbumImgPath(context, albumId);
                String artst = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
                //歌曲路径
                String uri = cursor.getString(cursor
                        .getColumnIndex(MediaStore.Audio.Media.DATA));
                //歌曲总时间
                Long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
                MusicEntity info = new MusicEntity();
                info.setMusicName(tittle);
                info.setMusicFile(uri);
                info.setSingerName(artst);
                info.setAvatar(albumPath);
                info.setAlbumId(albumId + "");
                musicInfoList.add(info);
            } while (cursor.moveToNext());
        }
        // The cursor is closed only after the loop has read every row; an empty store skips the
        // loop and returns an empty list.
        cursor.close();
        return musicInfoList;
    }

    //获取专辑封面的路径
    public static String getAlbumImgPath(Context con, int albumId) {
        // Looks up the album row whose _id matches and reads its album_art column. Returns null
        // when the cursor is null, when no row matches, or when the column holds no value.
        Cursor cur = con.getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                null, "_id = " + albumId, null, null);
        String albumArt = null;
        if (cur != null) {
            if (cur.moveToFirst())
                albumArt = cur.getString(cur.getColumnIndex("album_art"));
            cur.close();
        }
        return albumArt;
    }

}
