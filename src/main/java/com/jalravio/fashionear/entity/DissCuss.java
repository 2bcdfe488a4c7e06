/*
 * Holds the reviews shown for one item in three separate lists: by song list, by song and by
 * album. Each list is stored and returned as the very reference passed in, with no copy, and any
 * list never set stays null.
 */
package com.jalravio.fashionear.entity;

import java.util.List;

//The reviews of one song list, song or album
public class DissCuss {
    private List<SongListREview> songListREviews;
    private List<MusicReview> musicReviews;
    private List<AlbumReview> albumReviews;

    public List<SongListREview> getSongListREviews() {
        return songListREviews;
    }

    public void setSongListREviews(List<SongListREview> songListREviews) {
        this.songListREviews = songListREviews;
    }

    public List<MusicReview> getMusicReviews() {
        return musicReviews;
    }

    public void setMusicReviews(List<MusicReview> musicReviews) {
        this.musicReviews = musicReviews;
    }

    public List<AlbumReview> getAlbumReviews() {
        return albumReviews;
    }

    public void setAlbumReviews(List<AlbumReview> albumReviews) {
        this.albumReviews = albumReviews;
    }
}
