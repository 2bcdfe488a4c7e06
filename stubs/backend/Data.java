/*
 * Gson fills the nested record classes from the seed by matching field names to keys. Each lookup
 * scans its list in order and returns the first match, or null when nothing matches. The JSON
 * builders call these lookups to join related items. Counts and the per-user collected flag are
 * worked out again on every call, so a change to the lists shows in the next answer. Collection
 * type 1 is a song, 2 an album and 3 a song list.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Part of the stand-in backend (see StandInServer): its state, seeded from standin-data.json, and
 * the JSON shape of each kind of item as the app's entity classes read it (field names = keys).
 * Items are joined on the way out (a song carries its singer's name and avatar and its album's
 * cover), and every count (collections, reviews, likes) is counted from the state.
 */
class Data {
    static class Singer {
        int singerId;
        String singerName, letter, avatar, desc;
    }

    static class Album {
        int albumId, singerId;
        String albumName, thumb, releasesTime, desc;
    }

    static class Song {
        int musicId, albumId, singerId;
        String musicName, musicFile, musicLyric;
        List<String> tags, lrc;
    }

    static class SongList {
        int songlistId;
        String songlistTitle, songlistImage, songlistIntroduce;
        long songlistTime;
        List<Integer> music;
    }

    static class Recommend {
        int recommendId, singerId, recommendOrder;
        String recommendTitle, recommendImage, reason, recommendDesc;
        long recommendTime;
        boolean isTop;
        List<Integer> music;
    }

    static class NewMusic {
        String type;
        int id;
    }

    static class User {
        int userId;
        String userPhone, userPassword, userName, userImage, tagKey;
        List<String> third = new ArrayList<>();
    }

    static class Collect {
        int userId, type, targetId;
        long time;
    }

    static class Review {
        int reviewId, type, targetId, userId;
        String content;
        long time;
    }

    static class Agree {
        int userId, type, reviewId;
    }

    static class Feedback {
        int userId;
        String content;
        long time;
    }

    List<Singer> singers;
    List<Album> albums;
    List<Song> songs;
    List<SongList> songlists;
    List<Integer> homeSonglists, musicians;
    List<Recommend> recommends;
    List<NewMusic> newMusic;
    JsonArray banners;
    List<String> keywords;
    JsonObject startAd, systemVersion;
    JsonArray messages;
    List<User> users;
    List<Collect> collections;
    List<Review> reviews;
    List<Agree> agrees;
    List<Feedback> feedback = new ArrayList<>();
    List<String> readMessages = new ArrayList<>();

    static Data load() {
        try (Reader in = new InputStreamReader(Data.class.getResourceAsStream("/backend/standin-data.json"), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(in, Data.class);
        } catch (Exception e) {
            throw new IllegalStateException("stand-in backend: cannot read /backend/standin-data.json", e);
        }
    }

    Singer singer(int id) {
        for (Singer s : singers) {
            if (s.singerId == id) {
                return s;
            }
        }
        return null;
    }

    Album album(int id) {
        for (Album a : albums) {
            if (a.albumId == id) {
                return a;
            }
        }
        return null;
    }

    Song song(int id) {
        for (Song s : songs) {
            if (s.musicId == id) {
                return s;
            }
        }
        return null;
    }

    SongList songlist(int id) {
        for (SongList l : songlists) {
            if (l.songlistId == id) {
                return l;
            }
        }
        return null;
    }

    Recommend recommend(int id) {
        for (Recommend r : recommends) {
            if (r.recommendId == id) {
                return r;
            }
        }
        return null;
    }

    User user(int id) {
        for (User u : users) {
            if (u.userId == id) {
                return u;
            }
        }
        return null;
    }

    User userByPhone(String phone) {
        for (User u : users) {
            if (u.userPhone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    Collect collect(int userId, int type, int targetId) {
        for (Collect c : collections) {
            if (c.userId == userId && c.type == type && c.targetId == targetId) {
                return c;
            }
        }
        return null;
    }

    int collectCount(int type, int targetId) {
        int n = 0;
        for (Collect c : collections) {
            if (c.type == type && c.targetId == targetId) {
                n++;
            }
        }
        return n;
    }

    /** The ids of what the user collected of one type, as JSON integers. */
    JsonArray collectedIds(int userId, int type) {
        JsonArray ids = new JsonArray();
        for (Collect c : collections) {
            if (c.userId == userId && c.type == type) {
                ids.add(c.targetId);
            }
        }
        return ids;
    }

    int reviewCount(int type, int targetId) {
        int n = 0;
        for (Review r : reviews) {
            if (r.type == type && r.targetId == targetId) {
                n++;
            }
        }
        return n;
    }

    Agree agree(int userId, int type, int reviewId) {
        for (Agree a : agrees) {
            if (a.userId == userId && a.type == type && a.reviewId == reviewId) {
                return a;
            }
        }
        return null;
    }

    int agreeCount(int type, int reviewId) {
        int n = 0;
        for (Agree a : agrees) {
            if (a.type == type && a.reviewId == reviewId) {
                n++;
            }
        }
        return n;
    }

    // ---- JSON shapes ----

    JsonObject singerJson(Singer s) {
        JsonObject o = new JsonObject();
        o.addProperty("singerId", s.singerId);
        o.addProperty("singerName", s.singerName);
        o.addProperty("avatar", s.avatar);
        o.addProperty("desc", s.desc);
        return o;
    }

    JsonObject albumJson(Album a) {
        JsonObject o = new JsonObject();
        o.addProperty("albumId", a.albumId);
        o.addProperty("albumName", a.albumName);
        o.addProperty("thumb", a.thumb);
        o.addProperty("releasesTime", a.releasesTime);
        o.addProperty("desc", a.desc);
        o.addProperty("collect", collectCount(2, a.albumId));
        o.addProperty("singerId", a.singerId);
        o.addProperty("singerName", singer(a.singerId).singerName);
        return o;
    }

    /** A song as MusicEntity reads it; colle and collect say whether userId collected it. */
    JsonObject songJson(Song s, int userId) {
        Singer singer = singer(s.singerId);
        Album album = album(s.albumId);
        boolean collected = collect(userId, 1, s.musicId) != null;
        JsonObject o = new JsonObject();
        o.addProperty("musicId", s.musicId);
        o.addProperty("id", s.musicId);
        o.addProperty("musicName", s.musicName);
        o.addProperty("singerId", s.singerId);
        o.addProperty("singerName", singer.singerName);
        o.addProperty("avatar", singer.avatar);
        o.addProperty("albumId", s.albumId);
        o.addProperty("albumName", album.albumName);
        o.addProperty("thbum", album.thumb);
        o.addProperty("musicFile", s.musicFile);
        o.addProperty("musicLyric", s.musicLyric);
        o.addProperty("colle", collected);
        o.addProperty("collect", collected ? 1 : 0);
        return o;
    }

    JsonArray songsJson(List<Song> list, int userId) {
        JsonArray a = new JsonArray();
        for (Song s : list) {
            a.add(songJson(s, userId));
        }
        return a;
    }

    List<Song> songs(List<Integer> ids) {
        List<Song> list = new ArrayList<>();
        for (int id : ids) {
            list.add(song(id));
        }
        return list;
    }

    JsonObject songlistJson(SongList l) {
        JsonObject o = new JsonObject();
        o.addProperty("songlistId", l.songlistId);
        o.addProperty("songlistTitle", l.songlistTitle);
        o.addProperty("songlistImage", l.songlistImage);
        o.addProperty("songlistIntroduce", l.songlistIntroduce);
        o.addProperty("songlistTime", l.songlistTime);
        o.addProperty("collectNum", collectCount(3, l.songlistId));
        return o;
    }

    JsonObject recommendJson(Recommend r) {
        JsonObject o = new JsonObject();
        o.addProperty("recommendId", r.recommendId);
        o.addProperty("singerId", r.singerId);
        o.addProperty("reason", r.reason);
        o.addProperty("recommendTime", r.recommendTime);
        o.addProperty("recommendTitle", r.recommendTitle);
        o.addProperty("recommendOrder", r.recommendOrder);
        o.addProperty("recommendImage", r.recommendImage);
        o.addProperty("isTop", r.isTop);
        o.addProperty("recommendDesc", r.recommendDesc);
        return o;
    }

    /** A "new music" entry as NewBean reads it: type "1" is an album, type "2" a single. */
    JsonObject newMusicJson(NewMusic n) {
        JsonObject o = new JsonObject();
        o.addProperty("type", n.type);
        o.addProperty("id", n.id);
        if ("1".equals(n.type)) {
            Album a = album(n.id);
            Singer s = singer(a.singerId);
            o.addProperty("albumId", a.albumId);
            o.addProperty("albumName", a.albumName);
            o.addProperty("musicName", "");
            o.addProperty("singerName", s.singerName);
            o.addProperty("thbum", a.thumb);
            o.addProperty("avatar", s.avatar);
            o.addProperty("musicFile", "");
        } else {
            Song m = song(n.id);
            Album a = album(m.albumId);
            Singer s = singer(m.singerId);
            o.addProperty("albumId", a.albumId);
            o.addProperty("albumName", a.albumName);
            o.addProperty("musicName", m.musicName);
            o.addProperty("singerName", s.singerName);
            o.addProperty("thbum", a.thumb);
            o.addProperty("avatar", s.avatar);
            o.addProperty("musicFile", m.musicFile);
        }
        return o;
    }

    /** A user as UserBean reads it; the password only goes back to the user who logs in. */
    JsonObject userJson(User u, boolean withPassword) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", u.userId);
        o.addProperty("userName", u.userName);
        if (withPassword) {
            o.addProperty("userPassword", u.userPassword);
        }
        o.addProperty("userPhone", u.userPhone);
        o.addProperty("userImage", u.userImage);
        o.addProperty("tagKey", u.tagKey);
        return o;
    }
}
