/*
 * Holds one stored poem gallery row, and can travel between Android components in a Parcel.
 * PoemGalleryEntityDao builds it with the four-argument constructor when reading rows. A new
 * favourite uses the three-argument constructor, which leaves the key for the insert to fill.
 * writeToParcel and the Parcel constructor must keep the same field order.
 */
package ir.prileto.newavavanava.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A favourite poem gallery, stored by PoemGalleryEntityDao. The table key is its own
 * autoincrement key, left null by the constructor so save() inserts; id is the gallery's id.
 */
public class PoemGalleryEntity implements Parcelable {

    /**
     * The DAO sets this from the new row id after an insert, and a non-null value makes a later
     * save() update that row.
     */
    private Long key;
    private long id;
    private String title;
    private String imageURL;

    public PoemGalleryEntity() {
    }

    public PoemGalleryEntity(long id, String title, String imageURL) {
        this.id = id;
        this.title = title;
        this.imageURL = imageURL;
    }

    public PoemGalleryEntity(Long key, long id, String title, String imageURL) {
        this.key = key;
        this.id = id;
        this.title = title;
        this.imageURL = imageURL;
    }

    /**
     * Reads in the order key, id, title, image URL, as writeToParcel writes them. readValue and
     * writeValue carry the nullable Long, which readLong could not.
     */
    protected PoemGalleryEntity(Parcel in) {
        this.key = (Long) in.readValue(Long.class.getClassLoader());
        this.id = in.readLong();
        this.title = in.readString();
        this.imageURL = in.readString();
    }

    public Long getKey() {
        return key;
    }

    public void setKey(Long key) {
        this.key = key;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.key);
        dest.writeLong(this.id);
        dest.writeString(this.title);
        dest.writeString(this.imageURL);
    }

    /**
     * Android looks this field up by the name CREATOR to rebuild instances from a Parcel, so it
     * must stay public, static and named exactly this.
     */
    public static final Parcelable.Creator<PoemGalleryEntity> CREATOR = new Parcelable.Creator<PoemGalleryEntity>() {
        @Override
        public PoemGalleryEntity createFromParcel(Parcel source) {
            return new PoemGalleryEntity(source);
        }

        @Override
        public PoemGalleryEntity[] newArray(int size) {
            return new PoemGalleryEntity[size];
        }
    };
}
