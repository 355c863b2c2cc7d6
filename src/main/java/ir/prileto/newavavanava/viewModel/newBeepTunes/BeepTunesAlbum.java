/*
 * Describes one album as a mutable bean that Android can flatten into a Parcel: its identity,
 * names, artists, tracks, prices, like count, genre and text metadata. writeToParcel and the
 * protected Parcel constructor must handle all sixteen fields in the same sequence, since a Parcel
 * stores values by position only. CREATOR calls that constructor when the platform rebuilds an
 * album. The artists, tracks and genre are themselves Parcelable and are written and read through
 * their own methods and CREATORs, so any change to those classes also changes this album's parcel
 * layout.
 */
package ir.prileto.newavavanava.viewModel.newBeepTunes;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class BeepTunesAlbum implements Parcelable {
    private long id;
    private String name;
    private List<NewBeepTunesArtist> artists;
    private List<BeepTunesTrack> beepTunesTrackList;
    private long created;
    private String type;
    private String status;
    private String image;
    private long finalPrice;
    private long preSalePrice;
    private long specialOfferPrice;
    private long like;
    /**
     * A new instance starts with a non-null default genre when built with the no-arg constructor.
     * The Parcel constructor replaces it with whatever was written, and that value can be null.
     */
    private NewBeepTunesGenre genre = new NewBeepTunesGenre();
    private String englishName;
    private String contentType;
    private String description;

    public BeepTunesAlbum() {

    }

    protected BeepTunesAlbum(Parcel in) {
        id = in.readLong();
        name = in.readString();
        // createTypedArrayList returns null when writeTypedList was given a null list. A null
        // artists or track list therefore stays null after the round trip and does not become an
        // empty list.
        artists = in.createTypedArrayList(NewBeepTunesArtist.CREATOR);
        beepTunesTrackList = in.createTypedArrayList(BeepTunesTrack.CREATOR);
        created = in.readLong();
        type = in.readString();
        status = in.readString();
        image = in.readString();
        finalPrice = in.readLong();
        preSalePrice = in.readLong();
        specialOfferPrice = in.readLong();
        like = in.readLong();
        // readParcelable needs a class loader that can locate NewBeepTunesGenre. It returns null
        // when writeParcelable had written a null genre.
        genre = in.readParcelable(NewBeepTunesGenre.class.getClassLoader());
        englishName = in.readString();
        contentType = in.readString();
        description = in.readString();
    }

    public static final Creator<BeepTunesAlbum> CREATOR = new Creator<BeepTunesAlbum>() {
        @Override
        public BeepTunesAlbum createFromParcel(Parcel in) {
            return new BeepTunesAlbum(in);
        }

        @Override
        public BeepTunesAlbum[] newArray(int size) {
            return new BeepTunesAlbum[size];
        }
    };

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<NewBeepTunesArtist> getArtists() {
        return artists;
    }

    public void setArtists(List<NewBeepTunesArtist> artists) {
        this.artists = artists;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public long getFinalPrice() {
        return finalPrice;
    }

    public void setFinalPrice(long finalPrice) {
        this.finalPrice = finalPrice;
    }

    public long getPreSalePrice() {
        return preSalePrice;
    }

    public void setPreSalePrice(long preSalePrice) {
        this.preSalePrice = preSalePrice;
    }

    public long getSpecialOfferPrice() {
        return specialOfferPrice;
    }

    public void setSpecialOfferPrice(long specialOfferPrice) {
        this.specialOfferPrice = specialOfferPrice;
    }

    public long getLike() {
        return like;
    }

    public void setLike(long like) {
        this.like = like;
    }

    public NewBeepTunesGenre getGenre() {
        return genre;
    }

    public void setGenre(NewBeepTunesGenre genre) {
        this.genre = genre;
    }

    public String getEnglishName() {
        return englishName;
    }

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<BeepTunesTrack> getBeepTunesTrackList() {
        return beepTunesTrackList;
    }

    public void setBeepTunesTrackList(List<BeepTunesTrack> beepTunesTrackList) {
        this.beepTunesTrackList = beepTunesTrackList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        // writeTypedList records the element count and each element's fields but no class names.
        // This is why the reading side must supply the element type's CREATOR.
        dest.writeTypedList(artists);
        dest.writeTypedList(beepTunesTrackList);
        dest.writeLong(created);
        dest.writeString(type);
        dest.writeString(status);
        dest.writeString(image);
        dest.writeLong(finalPrice);
        dest.writeLong(preSalePrice);
        dest.writeLong(specialOfferPrice);
        dest.writeLong(like);
        // writeParcelable stores the genre's class name ahead of its fields, which lets
        // readParcelable rebuild it with only a class loader.
        dest.writeParcelable(genre, flags);
        dest.writeString(englishName);
        dest.writeString(contentType);
        dest.writeString(description);
    }
}
