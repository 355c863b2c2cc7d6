/*
 * A Parcelable poem gallery holding an id, title, image URL, description, price and its list of
 * poems. writeToParcel writes the fields in one fixed order, and the Parcel constructor reads them
 * back in that same order. CREATOR passes each parcel to that constructor, so the three must
 * change together. The poems travel as a typed list rebuilt by Poem's own CREATOR.
 */
package ir.prileto.newavavanava.viewModel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PoemGallery implements Parcelable {

    private long id;
    private String title;
    private String imageURL;
    private String description;
    private long price;
    /**
     * May be null: writeTypedList writes a null marker for it, and createTypedArrayList turns that
     * marker back into null.
     */
    private List<Poem> poemList;

    public PoemGallery() {
    }

    /**
     * The reads follow the writes in writeToParcel (long, three strings, long, list). Moving or
     * adding one field in only one of the two methods shifts every later field.
     */
    protected PoemGallery(Parcel in) {
        this.id = in.readLong();
        this.title = in.readString();
        this.imageURL = in.readString();
        this.description = in.readString();
        this.price = in.readLong();
        // Each element is rebuilt through Poem.CREATOR into a new ArrayList, not into the list
        // object that was written.
        this.poemList = in.createTypedArrayList(Poem.CREATOR);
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getPrice() {
        return price;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public List<Poem> getPoemList() {
        return poemList;
    }

    public void setPoemList(List<Poem> poemList) {
        this.poemList = poemList;
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.title);
        dest.writeString(this.imageURL);
        dest.writeString(this.description);
        dest.writeLong(this.price);
        dest.writeTypedList(this.poemList);
    }

    public static final Parcelable.Creator<PoemGallery> CREATOR = new Parcelable.Creator<PoemGallery>() {
        @Override
        public PoemGallery createFromParcel(Parcel source) {
            return new PoemGallery(source);
        }

        @Override
        public PoemGallery[] newArray(int size) {
            return new PoemGallery[size];
        }
    };
}
