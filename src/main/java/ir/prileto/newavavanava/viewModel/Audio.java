/*
 * Immutable value for one playable item. The player service loads its url and compares urls so
 * that the same item is not prepared twice; the other fields are only stored here and handed back
 * through getters.
 */
package ir.prileto.newavavanava.viewModel;

/**
 * One item of the player's play list: what the player service plays and shows.
 */
public class Audio {

    private long id;
    private String url;
    private String title;
    private String album;
    private String artist;
    private String image;

    public Audio(long id, String url, String title, String album, String artist, String image) {
        this.id = id;
        this.url = url;
        this.title = title;
        this.album = album;
        this.artist = artist;
        this.image = image;
    }

    public long getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getAlbum() {
        return album;
    }

    public String getArtist() {
        return artist;
    }

    public String getImage() {
        return image;
    }
}
