/*
 * A two-field Parcelable: a long id and an image URL string. writeToParcel writes them in that
 * order, and CREATOR hands each parcel to the protected constructor, which reads them back in the
 * same order.
 */
package ir.prileto.newavavanava.viewModel.newBeepTunes;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A music genre of the category screen. The whole object is posted back to fetch the genre's
 * albums, so every field goes through the Parcel.
 */
public class BeepTunesGenres implements Parcelable {

    private long id;
    private String imageURL;

    public BeepTunesGenres() {
    }

    /**
     * Reads id before imageURL, as writeToParcel writes them. A field added to one method must be
     * added at the same place in the other, or the values shift.
     */
    protected BeepTunesGenres(Parcel in) {
        this.id = in.readLong();
        this.imageURL = in.readString();
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    @Override
    public int describeContents() {
        // Returns 0 because neither field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.imageURL);
    }

    public static final Parcelable.Creator<BeepTunesGenres> CREATOR = new Parcelable.Creator<BeepTunesGenres>() {
        @Override
        public BeepTunesGenres createFromParcel(Parcel source) {
            return new BeepTunesGenres(source);
        }

        @Override
        public BeepTunesGenres[] newArray(int size) {
            return new BeepTunesGenres[size];
        }
    };
}
