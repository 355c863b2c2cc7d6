/*
 * Holds one stored album row, and can be passed between Android components as a Parcelable. The
 * DAO builds instances with the four-argument constructor when it reads rows. A new favourite uses
 * the three-argument constructor, so the insert fills the key. The Parcel constructor must read
 * the fields in the same order that writeToParcel writes them.
 */
package ir.prileto.newavavanava.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A favourite BeepTunes album, stored by BeepTunesAlbumEntityDao. The table key is its own
 * autoincrement key, left null by the constructor so save() inserts; id is the album's id.
 */
public class BeepTunesAlbumEntity implements Parcelable {

    /**
     * After an insert the DAO fills this from the new row id, so a non-null value makes a later
     * save() update that row instead of adding another.
     */
    private Long key;
    private long id;
    private String name;
    private String primaryImage;

    public BeepTunesAlbumEntity() {
    }

    public BeepTunesAlbumEntity(long id, String name, String primaryImage) {
        this.id = id;
        this.name = name;
        this.primaryImage = primaryImage;
    }

    public BeepTunesAlbumEntity(Long key, long id, String name, String primaryImage) {
        this.key = key;
        this.id = id;
        this.name = name;
        this.primaryImage = primaryImage;
    }

    /**
     * Reads in the order key, id, name, image, matching writeToParcel. The key goes through
     * readValue because it may be null, which a plain readLong could not carry.
     */
    protected BeepTunesAlbumEntity(Parcel in) {
        this.key = (Long) in.readValue(Long.class.getClassLoader());
        this.id = in.readLong();
        this.name = in.readString();
        this.primaryImage = in.readString();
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrimaryImage() {
        return primaryImage;
    }

    public void setPrimaryImage(String primaryImage) {
        this.primaryImage = primaryImage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.key);
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeString(this.primaryImage);
    }

    /**
     * Android finds this field by the name CREATOR when it rebuilds instances from a Parcel, so it
     * must stay public, static and named exactly this.
     */
    public static final Parcelable.Creator<BeepTunesAlbumEntity> CREATOR = new Parcelable.Creator<BeepTunesAlbumEntity>() {
        @Override
        public BeepTunesAlbumEntity createFromParcel(Parcel source) {
            return new BeepTunesAlbumEntity(source);
        }

        @Override
        public BeepTunesAlbumEntity[] newArray(int size) {
            return new BeepTunesAlbumEntity[size];
        }
    };
}
