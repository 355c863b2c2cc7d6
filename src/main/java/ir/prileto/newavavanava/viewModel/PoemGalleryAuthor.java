/*
 * A Parcelable author of a poem gallery with an id, a full name and an image URL. writeToParcel
 * writes a long and then two strings, and the protected constructor reads them back in that same
 * order. CREATOR builds instances from parcels and sizes arrays.
 */
package ir.prileto.newavavanava.viewModel;

import android.os.Parcel;
import android.os.Parcelable;

public class PoemGalleryAuthor implements Parcelable {

    private long id;
    private String fullName;
    private String imageURL;

    public PoemGalleryAuthor() {
    }

    /**
     * The order must match writeToParcel: id, then fullName, then imageURL. A null string written
     * there comes back as null.
     */
    protected PoemGalleryAuthor(Parcel in) {
        this.id = in.readLong();
        this.fullName = in.readString();
        this.imageURL = in.readString();
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.fullName);
        dest.writeString(this.imageURL);
    }

    public static final Parcelable.Creator<PoemGalleryAuthor> CREATOR = new Parcelable.Creator<PoemGalleryAuthor>() {
        @Override
        public PoemGalleryAuthor createFromParcel(Parcel source) {
            return new PoemGalleryAuthor(source);
        }

        @Override
        public PoemGalleryAuthor[] newArray(int size) {
            return new PoemGalleryAuthor[size];
        }
    };
}
