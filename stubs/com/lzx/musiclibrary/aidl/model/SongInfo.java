// Stand-in for lzx MusicLibrary's SongInfo, which no registry serves: one song of the play list.
// Two SongInfos are equal when their song ids are.
package com.lzx.musiclibrary.aidl.model;

/**
 * Has only these fields and is not Parcelable in this stub, unlike the library's SongInfo, which
 * is Parcelable so it can cross the player service's AIDL interface.
 */
public class SongInfo {
    private String songId;
    private String songName;
    private String songUrl;
    private String songCover;
    private String artist;
    private String artistId;
    private String downloadUrl;
    private int favorites;

    public String getSongId() {
        return songId;
    }

    public void setSongId(String songId) {
        this.songId = songId;
    }

    public String getSongName() {
        return songName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public String getSongUrl() {
        return songUrl;
    }

    public void setSongUrl(String songUrl) {
        this.songUrl = songUrl;
    }

    public String getSongCover() {
        return songCover;
    }

    public void setSongCover(String songCover) {
        this.songCover = songCover;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getArtistId() {
        return artistId;
    }

    public void setArtistId(String artistId) {
        this.artistId = artistId;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public int getFavorites() {
        return favorites;
    }

    public void setFavorites(int favorites) {
        this.favorites = favorites;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SongInfo)) {
            return false;
        }
        String otherId = ((SongInfo) o).songId;
        return songId == null ? otherId == null : songId.equals(otherId);
    }

    @Override
    public int hashCode() {
        return songId == null ? 0 : songId.hashCode();
    }
}
