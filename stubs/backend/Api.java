/*
 * Requests go through handle, which is synchronized, so requests made through it change the loaded
 * Data and the code maps one at a time. The phone flows depend on call order. sendmessage keeps a
 * random 4-digit code for the phone and clears its verified mark. regist and login/bindphone
 * accept that code and drop it when they succeed. checkcode marks the phone verified;
 * login/changepwd needs that mark before it sets the password, then clears both the mark and the
 * code. List endpoints share page: page 2 with rows 10 gives items 10 to 19, and an empty list
 * past the end.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Part of the stand-in backend (see StandInServer): the endpoints. Each takes the request's merged
 * parameters and answers one JSON object with code (1 = done) and msg, in the shape the app's
 * callers parse. Success and failure both come back as code/msg, never as an
 * HTTP error. userId 0 (or none) is a guest: nothing collected, nothing stored for it.
 */
class Api {
    private static final String[] TARGET = {null, "musicId", "albumId", "songlistId"};
    private static final String[] REVIEW = {null, "music", "album", "songlist"};

    final Data data = Data.load();
    final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Boolean> verified = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    private final Random random = new Random();

    synchronized Json handle(String route, Map<String, String> p, Map<String, byte[]> files) {
        switch (route) {
            case "index": return index();
            case "banner": return ok().add("data", obj("banner", data.banners));
            case "startad": return startAd();
            case "systemVersion": return ok().addAll(data.systemVersion);
            case "keyword": return keywords();
            case "recommend/now": return chart(top(), num(p, "userId"));
            case "recommend/recommendid": return chart(data.recommend(num(p, "id")), num(p, "userId"));
            case "recommend/all": return recommendAll(p);
            case "music/musicid": return music(p);
            case "music/allnewmusic": return allNewMusic(p);
            case "singer/singerid": return singer(p);
            case "singer/morealbum": return moreAlbum(p);
            case "musician/all": return musicians();
            case "album/albumid": return album(p);
            case "songlist/songlistid": return songlist(p);
            case "songlist/allsonglist": return allSonglists(p);
            case "search": return search(p);
            case "fm": return fm(p);
            case "user/interest": return interest(p);
            case "user/addinterest": return addInterest(p);
            case "user/addcollect": return collect(p, true);
            case "user/deletecollect": return collect(p, false);
            case "user/findcollect": return findCollect(p);
            case "review/findreview": return findReview(p);
            case "review/addreview": return addReview(p);
            case "review/addagree": return agree(p, true);
            case "review/deleteagree": return agree(p, false);
            case "user/sysmes": return messages(p);
            case "user/sysid": return readMessage(p);
            case "feedback": return feedback(p);
            case "uploadpic": return upload(p, files);
            case "login/phone": return loginPhone(p);
            case "login/third": return loginThird(p);
            case "login/bindphone": return bindPhone(p);
            case "checkphone": return checkPhone(p);
            case "sendmessage": return sendMessage(p);
            case "regist": return register(p);
            case "checkcode": return checkCode(p);
            case "login/changepwd": return changePassword(p);
            default:
                System.err.println("[stand-in backend] no endpoint " + route);
                return fail("no such endpoint: " + route);
        }
    }

    // ---- home, charts, detail pages ----

    private Json index() {
        JsonObject newMusic = new JsonObject();
        for (int i = 0; i < Math.min(8, data.newMusic.size()); i++) {
            newMusic.add("" + (i + 1), data.newMusicJson(data.newMusic.get(i)));
        }
        JsonArray musician = new JsonArray();
        for (int id : data.musicians) {
            musician.add(obj("singer", data.singerJson(data.singer(id))));
        }
        JsonObject songlist = new JsonObject();
        for (int i = 0; i < data.homeSonglists.size(); i++) {
            songlist.add("" + (i + 1), data.songlistJson(data.songlist(data.homeSonglists.get(i))));
        }
        return ok().add("newMusic", newMusic).add("musician", musician).add("songlist", songlist);
    }

    private Json startAd() {
        if (!data.startAd.get("enable").getAsBoolean()) {
            return fail("no ad");
        }
        return ok().add("data", data.startAd);
    }

    private Json keywords() {
        JsonArray words = new JsonArray();
        for (String w : data.keywords) {
            words.add(obj("word", w));
        }
        return ok().add("data", words);
    }

    /** The chart flagged isTop, else the newest one. */
    private Data.Recommend top() {
        Data.Recommend top = null;
        for (Data.Recommend r : data.recommends) {
            if (r.isTop) {
                return r;
            }
            if (top == null || r.recommendTime > top.recommendTime) {
                top = r;
            }
        }
        return top;
    }

    private List<Data.Recommend> chartsNewestFirst() {
        List<Data.Recommend> list = new ArrayList<>(data.recommends);
        Collections.sort(list, new Comparator<Data.Recommend>() {
            @Override
            public int compare(Data.Recommend a, Data.Recommend b) {
                return Long.compare(b.recommendTime, a.recommendTime);
            }
        });
        return list;
    }

    private Json chart(Data.Recommend r, int userId) {
        if (r == null) {
            return fail("推荐榜不存在");
        }
        JsonObject top = data.recommendJson(r);
        top.add("singer", data.singerJson(data.singer(r.singerId)));
        JsonArray recently = new JsonArray();
        for (Data.Recommend other : chartsNewestFirst()) {
            if (other != r && recently.size() < 6) {
                recently.add(data.recommendJson(other));
            }
        }
        JsonObject d = new JsonObject();
        d.add("top", top);
        d.add("music", data.songsJson(data.songs(r.music), userId));
        d.add("collection", data.collectedIds(userId, 1));
        d.add("recently", recently);
        return ok().add("data", d);
    }

    private Json recommendAll(Map<String, String> p) {
        JsonArray list = new JsonArray();
        for (Data.Recommend r : page(chartsNewestFirst(), p)) {
            list.add(data.recommendJson(r));
        }
        return ok().add("data", obj("list", list));
    }

    /** One song with its singer and album; isCollect sits beside data. */
    private Json music(Map<String, String> p) {
        Data.Song s = data.song(num(p, "musicId"));
        if (s == null) {
            return fail("歌曲不存在");
        }
        int userId = num(p, "userId");
        JsonObject d = data.songJson(s, userId);
        d.add("singer", data.singerJson(data.singer(s.singerId)));
        JsonObject album = data.albumJson(data.album(s.albumId));
        // The player loads album.thumb without putting a host before it, so here it is absolute.
        album.addProperty("thumb", "http://oss.media.example/" + data.album(s.albumId).thumb);
        d.add("album", album);
        return ok().add("isCollect", flag(userId, 1, s.musicId) + "").add("data", d);
    }

    private Json allNewMusic(Map<String, String> p) {
        JsonArray list = new JsonArray();
        for (Data.NewMusic n : page(data.newMusic, p)) {
            list.add(data.newMusicJson(n));
        }
        return ok().add("data", list);
    }

    private List<Data.Album> albumsOf(int singerId) {
        List<Data.Album> list = new ArrayList<>();
        for (Data.Album a : data.albums) {
            if (a.singerId == singerId) {
                list.add(a);
            }
        }
        Collections.sort(list, new Comparator<Data.Album>() {
            @Override
            public int compare(Data.Album a, Data.Album b) {
                return b.releasesTime.compareTo(a.releasesTime);
            }
        });
        return list;
    }

    private JsonArray albumsJson(List<Data.Album> list) {
        JsonArray a = new JsonArray();
        for (Data.Album album : list) {
            a.add(data.albumJson(album));
        }
        return a;
    }

    private Json singer(Map<String, String> p) {
        Data.Singer s = data.singer(num(p, "singerId"));
        if (s == null) {
            return fail("歌手不存在");
        }
        int userId = num(p, "userId");
        List<Data.Song> songs = new ArrayList<>();
        for (Data.Song m : data.songs) {
            if (m.singerId == s.singerId) {
                songs.add(m);
            }
        }
        JsonObject d = new JsonObject();
        d.add("singer", data.singerJson(s));
        d.add("music", data.songsJson(songs, userId));
        d.add("album", albumsJson(albumsOf(s.singerId)));
        d.add("collection", data.collectedIds(userId, 1));
        return ok().add("data", d);
    }

    private Json moreAlbum(Map<String, String> p) {
        List<Data.Album> all = albumsOf(num(p, "singerId"));
        int page = Math.max(1, num(p, "page", 1));
        int rows = Math.max(1, num(p, "rows", 10));
        JsonObject d = new JsonObject();
        d.add("list", albumsJson(page(all, p)));
        d.addProperty("hasNextPage", page * rows < all.size());
        return ok().add("data", d);
    }

    /** All singers by the first letter of their names' pinyin; every letter A-Z is present. */
    private Json musicians() {
        JsonObject d = new JsonObject();
        for (char c = 'A'; c <= 'Z'; c++) {
            JsonArray group = new JsonArray();
            for (Data.Singer s : data.singers) {
                if (s.letter.equals("" + c)) {
                    group.add(data.singerJson(s));
                }
            }
            d.add("" + c, group);
        }
        return ok().add("data", d);
    }

    /** An album with its singer in data; music, otherAlbum, reviewNum and isCollect beside it. */
    private Json album(Map<String, String> p) {
        Data.Album a = data.album(num(p, "albumId"));
        if (a == null) {
            return fail("专辑不存在");
        }
        int userId = num(p, "userId");
        List<Data.Song> songs = new ArrayList<>();
        for (Data.Song m : data.songs) {
            if (m.albumId == a.albumId) {
                songs.add(m);
            }
        }
        List<Data.Album> others = albumsOf(a.singerId);
        others.remove(a);
        JsonObject d = data.albumJson(a);
        d.add("singer", data.singerJson(data.singer(a.singerId)));
        return ok().add("data", d).add("music", data.songsJson(songs, userId))
                .add("otherAlbum", albumsJson(others))
                .add("reviewNum", data.reviewCount(2, a.albumId) + "")
                .add("isCollect", flag(userId, 2, a.albumId) + "");
    }

    private Json songlist(Map<String, String> p) {
        Data.SongList l = data.songlist(num(p, "songlistId"));
        if (l == null) {
            return fail("歌单不存在");
        }
        int userId = num(p, "userId");
        return ok().add("isCollect", flag(userId, 3, l.songlistId)).add("songlist", data.songlistJson(l))
                .add("music", data.songsJson(data.songs(l.music), userId))
                .add("collection", data.collectedIds(userId, 1))
                .add("reviewNum", data.reviewCount(3, l.songlistId));
    }

    private Json allSonglists(Map<String, String> p) {
        List<Data.SongList> all = new ArrayList<>(data.songlists);
        Collections.sort(all, new Comparator<Data.SongList>() {
            @Override
            public int compare(Data.SongList a, Data.SongList b) {
                return Long.compare(b.songlistTime, a.songlistTime);
            }
        });
        JsonArray list = new JsonArray();
        for (Data.SongList l : page(all, p)) {
            list.add(data.songlistJson(l));
        }
        return ok().add("data", obj("list", list));
    }

    // ---- search, FM, guess-you-like ----

    /** type 0 songs, 1 albums, 2 singers whose names hold the text; msg "null" ends the pages. */
    private Json search(Map<String, String> p) {
        String name = p.containsKey("name") ? p.get("name").trim().toLowerCase() : "";
        int type = num(p, "type");
        int userId = num(p, "userId");
        JsonArray list = new JsonArray();
        if (type == 1) {
            List<Data.Album> found = new ArrayList<>();
            for (Data.Album a : data.albums) {
                if (matches(name, a.albumName, data.singer(a.singerId).singerName)) {
                    found.add(a);
                }
            }
            list = albumsJson(page(found, p));
            // Search rows carry the cover as thbum as well: gen-1's AlbumAdapter reads only that.
            for (JsonElement e : list) {
                e.getAsJsonObject().add("thbum", e.getAsJsonObject().get("thumb"));
            }
        } else if (type == 2) {
            List<Data.Singer> found = new ArrayList<>();
            for (Data.Singer s : data.singers) {
                if (matches(name, s.singerName, s.singerName)) {
                    found.add(s);
                }
            }
            for (Data.Singer s : page(found, p)) {
                list.add(data.singerJson(s));
            }
        } else {
            List<Data.Song> found = new ArrayList<>();
            for (Data.Song m : data.songs) {
                if (matches(name, m.musicName, data.singer(m.singerId).singerName)) {
                    found.add(m);
                }
            }
            list = data.songsJson(page(found, p), userId);
        }
        Json r = (list.size() == 0 ? ok("null") : ok()).add("data", obj("list", list));
        return type == 0 ? r.add("collection", data.collectedIds(userId, 1)) : r;
    }

    private static boolean matches(String text, String name, String singerName) {
        return name.toLowerCase().contains(text) || singerName.toLowerCase().contains(text);
    }

    private List<Data.Song> tagged(String tag) {
        List<Data.Song> list = new ArrayList<>();
        for (Data.Song m : data.songs) {
            if (m.tags.contains(tag)) {
                list.add(m);
            }
        }
        return list;
    }

    /** The songs of an FM channel: those tagged with its name (all songs for an unknown name). */
    private Json fm(Map<String, String> p) {
        List<Data.Song> songs = tagged(p.containsKey("typeword") ? p.get("typeword").trim() : "");
        return ok().add("data", data.songsJson(songs.isEmpty() ? data.songs : songs, num(p, "userId")));
    }

    /** Songs sharing a tag with the user's interests, in catalogue order; all songs if none. */
    private Json interest(Map<String, String> p) {
        Data.User u = data.user(num(p, "userId"));
        List<Data.Song> songs = new ArrayList<>();
        if (u != null && u.tagKey != null) {
            for (Data.Song m : data.songs) {
                for (String tag : u.tagKey.split(",")) {
                    if (m.tags.contains(tag.trim()) && !songs.contains(m)) {
                        songs.add(m);
                    }
                }
            }
        }
        return ok().add("data", data.songsJson(songs.isEmpty() ? data.songs : songs, num(p, "userId")));
    }

    private Json addInterest(Map<String, String> p) {
        Data.User u = data.user(num(p, "userId"));
        if (u == null) {
            return fail("请先登录");
        }
        u.tagKey = p.containsKey("key") ? p.get("key") : "";
        return ok("保存成功");
    }

    // ---- collections ----

    private static int type(Map<String, String> p) {
        int type = num(p, "type");
        for (int t = 1; type == 0 && t <= 3; t++) {
            if (p.containsKey(TARGET[t])) {
                type = t;
            }
        }
        return type;
    }

    private boolean exists(int type, int id) {
        return type == 1 ? data.song(id) != null : type == 2 ? data.album(id) != null
                : type == 3 && data.songlist(id) != null;
    }

    private Json collect(Map<String, String> p, boolean add) {
        int userId = num(p, "userId");
        int type = type(p);
        int id = type >= 1 && type <= 3 ? num(p, TARGET[type]) : 0;
        if (data.user(userId) == null) {
            return fail("请先登录");
        }
        if (!exists(type, id)) {
            return fail("收藏的内容不存在");
        }
        Data.Collect c = data.collect(userId, type, id);
        if (add && c == null) {
            c = new Data.Collect();
            c.userId = userId;
            c.type = type;
            c.targetId = id;
            c.time = System.currentTimeMillis();
            data.collections.add(c);
        } else if (!add && c != null) {
            data.collections.remove(c);
        }
        return ok(add ? "收藏成功" : "取消收藏");
    }

    /** The user's collections of one type, newest first: songs with their singer and album. */
    private Json findCollect(Map<String, String> p) {
        int userId = num(p, "userId");
        int type = num(p, "type");
        List<Data.Collect> mine = new ArrayList<>();
        for (Data.Collect c : data.collections) {
            if (c.userId == userId && c.type == type) {
                mine.add(0, c);
            }
        }
        JsonArray list = new JsonArray();
        for (Data.Collect c : page(mine, p)) {
            if (type == 1) {
                Data.Song s = data.song(c.targetId);
                JsonObject o = data.songJson(s, userId);
                o.add("singer", data.singerJson(data.singer(s.singerId)));
                o.add("album", data.albumJson(data.album(s.albumId)));
                list.add(o);
            } else if (type == 2) {
                list.add(data.albumJson(data.album(c.targetId)));
            } else {
                list.add(data.songlistJson(data.songlist(c.targetId)));
            }
        }
        return (list.size() == 0 ? ok("null") : ok()).add("data", list);
    }

    // ---- reviews ----

    private Json findReview(Map<String, String> p) {
        int type = type(p);
        if (type < 1 || type > 3) {
            return fail("type?");
        }
        int target = num(p, TARGET[type]);
        int userId = num(p, "userId");
        String k = REVIEW[type];
        List<Data.Review> found = new ArrayList<>();
        for (Data.Review r : data.reviews) {
            if (r.type == type && r.targetId == target) {
                found.add(0, r);
            }
        }
        JsonArray list = new JsonArray();
        for (Data.Review r : page(found, p)) {
            JsonObject o = new JsonObject();
            o.addProperty(k + "ReviewId", r.reviewId);
            o.addProperty(TARGET[type], r.targetId);
            o.addProperty("userId", r.userId);
            o.addProperty(k + "Content", r.content);
            if (type == 3) {
                o.addProperty(k + "ContentTime", r.time);
            } else {
                o.addProperty(k + "ContentTime", "" + r.time);
            }
            o.addProperty(k + "AgreeNum", data.agreeCount(type, r.reviewId));
            o.add("user", data.userJson(data.user(r.userId), false));
            list.add(o);
        }
        JsonArray agreed = new JsonArray();
        for (Data.Agree a : data.agrees) {
            if (a.userId == userId && a.type == type) {
                agreed.add(a.reviewId);
            }
        }
        return ok().add("agree", agreed).add("data", obj("list", list));
    }

    private Json addReview(Map<String, String> p) {
        int type = type(p);
        int userId = num(p, "userId");
        String content = p.containsKey("content") ? p.get("content").trim() : "";
        if (data.user(userId) == null) {
            return fail("请先登录");
        }
        if (type < 1 || type > 3 || !exists(type, num(p, TARGET[type]))) {
            return fail("评论的内容不存在");
        }
        if (content.isEmpty()) {
            return fail("评论不能为空");
        }
        Data.Review r = new Data.Review();
        r.reviewId = 1;
        for (Data.Review other : data.reviews) {
            r.reviewId = Math.max(r.reviewId, other.reviewId + 1);
        }
        r.type = type;
        r.targetId = num(p, TARGET[type]);
        r.userId = userId;
        r.content = content;
        r.time = System.currentTimeMillis();
        data.reviews.add(r);
        return ok("评论成功");
    }

    private Json agree(Map<String, String> p, boolean add) {
        int type = type(p);
        int userId = num(p, "userId");
        if (data.user(userId) == null) {
            return fail("请先登录");
        }
        if (type < 1 || type > 3) {
            return fail("type?");
        }
        int reviewId = num(p, REVIEW[type] + "ReviewId");
        boolean found = false;
        for (Data.Review r : data.reviews) {
            found |= r.type == type && r.reviewId == reviewId;
        }
        if (!found) {
            return fail("评论不存在");
        }
        Data.Agree a = data.agree(userId, type, reviewId);
        if (add && a == null) {
            a = new Data.Agree();
            a.userId = userId;
            a.type = type;
            a.reviewId = reviewId;
            data.agrees.add(a);
        } else if (!add && a != null) {
            data.agrees.remove(a);
        }
        return ok(add ? "点赞成功" : "取消点赞");
    }

    // ---- messages, feedback, avatar ----

    /** System messages, with whether each was read (sysid carries no user, so read is for all). */
    private Json messages(Map<String, String> p) {
        JsonArray list = new JsonArray();
        if (data.user(num(p, "userId")) != null) {
            for (JsonElement e : data.messages) {
                JsonObject m = e.getAsJsonObject().deepCopy();
                m.addProperty("sysRead", data.readMessages.contains(m.get("sysId").getAsString()) ? 1 : 0);
                list.add(m);
            }
        }
        return ok().add("data", obj("Mes", list));
    }

    private Json readMessage(Map<String, String> p) {
        String id = p.containsKey("sysId") ? p.get("sysId").trim() : "";
        for (JsonElement e : data.messages) {
            if (e.getAsJsonObject().get("sysId").getAsString().equals(id)) {
                if (!data.readMessages.contains(id)) {
                    data.readMessages.add(id);
                }
                return ok();
            }
        }
        return fail("消息不存在");
    }

    private Json feedback(Map<String, String> p) {
        String content = p.containsKey("content") ? p.get("content").trim() : "";
        if (content.isEmpty()) {
            return fail("反馈不能为空");
        }
        Data.Feedback f = new Data.Feedback();
        f.userId = num(p, "userId");
        f.content = content;
        f.time = System.currentTimeMillis();
        data.feedback.add(f);
        return ok("感谢反馈");
    }

    /** Stores the file field "upload" as the user's avatar; data is its path on the file hosts. */
    private Json upload(Map<String, String> p, Map<String, byte[]> files) {
        Data.User u = data.user(num(p, "userId"));
        byte[] file = files.get("upload");
        if (u == null) {
            return fail("请先登录");
        }
        if (file == null || file.length == 0) {
            return fail("没有收到图片");
        }
        boolean jpeg = file.length > 2 && (file[0] & 0xff) == 0xff && (file[1] & 0xff) == 0xd8;
        String path = "app/avatar/" + u.userId + "-" + (uploads.size() + 1) + (jpeg ? ".jpg" : ".png");
        uploads.put(path, file);
        u.userImage = path;
        return ok("上传成功").add("data", path);
    }

    // ---- accounts ----

    private Json loginPhone(Map<String, String> p) {
        Data.User u = data.userByPhone(str(p, "phone"));
        if (u == null) {
            return fail("该手机号尚未注册");
        }
        if (!u.userPassword.equals(str(p, "password"))) {
            return fail("密码错误");
        }
        return ok("登录成功").add("user", data.userJson(u, true));
    }

    /** Code 1 and the user bound to this (type, uid); code 0 sends the app to bind a phone. */
    private Json loginThird(Map<String, String> p) {
        String key = str(p, "type") + ":" + str(p, "uid");
        for (Data.User u : data.users) {
            if (u.third != null && u.third.contains(key)) {
                return ok("登录成功").add("user", data.userJson(u, true));
            }
        }
        return new Json(0, "请绑定手机号");
    }

    private Json checkPhone(Map<String, String> p) {
        return data.userByPhone(str(p, "phone")) != null ? ok("该手机号已注册") : fail("该手机号可以注册");
    }

    /** "Sends" a 4-digit code: prints it and keeps it for the phone (StandInServer.lastSmsCode). */
    private Json sendMessage(Map<String, String> p) {
        String phone = str(p, "phone");
        if (!phone.matches("1\\d{10}")) {
            return fail("手机号不正确");
        }
        String code = String.format("%04d", random.nextInt(10000));
        smsCodes.put(phone, code);
        verified.remove(phone);
        System.out.println("[stand-in backend] SMS code for " + phone + ": " + code);
        return ok("验证码已发送");
    }

    private boolean codeMatches(Map<String, String> p) {
        String sent = smsCodes.get(str(p, "phone"));
        return sent != null && sent.equals(str(p, "code"));
    }

    private Json register(Map<String, String> p) {
        String phone = str(p, "phone");
        String password = str(p, "password");
        if (data.userByPhone(phone) != null) {
            return fail("该手机号已注册");
        }
        if (!codeMatches(p)) {
            return fail("验证码错误");
        }
        if (password.length() < 6 || password.length() > 19) {
            return fail("密码长度应为6到19位");
        }
        newUser(phone, password);
        smsCodes.remove(phone);
        return ok("注册成功");
    }

    private Data.User newUser(String phone, String password) {
        Data.User u = new Data.User();
        for (Data.User other : data.users) {
            u.userId = Math.max(u.userId, other.userId);
        }
        u.userId++;
        u.userPhone = phone;
        u.userPassword = password;
        u.userImage = "app/avatar/default.png";
        u.tagKey = "";
        data.users.add(u);
        return u;
    }

    /** Binds a third-party account (type, uid) to the phone whose SMS code matches, making the user if new. */
    private Json bindPhone(Map<String, String> p) {
        if (!codeMatches(p)) {
            return fail("验证码错误");
        }
        String phone = str(p, "phone");
        Data.User u = data.userByPhone(phone);
        if (u == null) {
            u = newUser(phone, "");
            u.userName = str(p, "userName");
        }
        u.third.add(str(p, "type") + ":" + str(p, "uid"));
        smsCodes.remove(phone);
        return ok("绑定成功").add("user", data.userJson(u, true));
    }

    private Json checkCode(Map<String, String> p) {
        if (data.userByPhone(str(p, "phone")) == null) {
            return fail("该手机号尚未注册");
        }
        if (!codeMatches(p)) {
            return fail("验证码错误");
        }
        verified.put(str(p, "phone"), true);
        return ok("验证成功");
    }

    /** Sets a new password for a phone whose SMS code checkcode has just accepted. */
    private Json changePassword(Map<String, String> p) {
        String phone = str(p, "phone");
        String password = str(p, "newPwd");
        Data.User u = data.userByPhone(phone);
        if (u == null || verified.get(phone) == null) {
            return fail("请先验证手机号");
        }
        if (password.length() < 6 || password.length() > 19) {
            return fail("密码长度应为6到19位");
        }
        u.userPassword = password;
        verified.remove(phone);
        smsCodes.remove(phone);
        return ok("密码修改成功");
    }

    // ---- helpers ----

    /** A response under construction: a JSON object that starts with code and msg. */
    static class Json {
        final JsonObject body = new JsonObject();

        Json(int code, String msg) {
            body.addProperty("code", code);
            body.addProperty("msg", msg);
        }

        Json add(String key, Object value) {
            put(body, key, value);
            return this;
        }

        Json addAll(JsonObject o) {
            for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                body.add(e.getKey(), e.getValue());
            }
            return this;
        }
    }

    private static void put(JsonObject o, String key, Object value) {
        if (value instanceof JsonElement) {
            o.add(key, (JsonElement) value);
        } else if (value instanceof Number) {
            o.addProperty(key, (Number) value);
        } else {
            o.addProperty(key, (String) value);
        }
    }

    private static Json ok() {
        return ok("ok");
    }

    private static Json ok(String msg) {
        return new Json(1, msg);
    }

    private static Json fail(String msg) {
        return new Json(0, msg);
    }

    private static JsonObject obj(String key, Object value) {
        JsonObject o = new JsonObject();
        put(o, key, value);
        return o;
    }

    private int flag(int userId, int type, int id) {
        return data.collect(userId, type, id) != null ? 1 : 0;
    }

    private static String str(Map<String, String> p, String key) {
        return p.containsKey(key) ? p.get(key).trim() : "";
    }

    static int num(Map<String, String> p, String key) {
        return num(p, key, 0);
    }

    static int num(Map<String, String> p, String key, int otherwise) {
        try {
            return Integer.parseInt(str(p, key));
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** Page "page" (from 1) of "rows" items (10 if not given). */
    private static <T> List<T> page(List<T> all, Map<String, String> p) {
        int rows = Math.max(1, num(p, "rows", 10));
        int from = (Math.max(1, num(p, "page", 1)) - 1) * rows;
        return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + rows, all.size())));
    }
}
