/*
 * A Parcelable holder for one hemistich: an id, an index number, its text, and the Poem that
 * contains it. writeToParcel and the Parcel constructor handle the fields in the same positional
 * order (id, index, text, poem). CREATOR is how Android rebuilds instances from a Parcel.
 */
package ir.prileto.newavavanava.viewModel;

import android.os.Parcel;
import android.os.Parcelable;

public class Hemistich implements Parcelable {

    private long id;
    private int indexNumber;
    private String context;
    private Poem poem;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getIndexNumber() {
        return indexNumber;
    }

    public void setIndexNumber(int indexNumber) {
        this.indexNumber = indexNumber;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public Poem getPoem() {
        return poem;
    }

    public void setPoem(Poem poem) {
        this.poem = poem;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeInt(this.indexNumber);
        dest.writeString(this.context);
        // A Poem writes its own hemistich list, so a hemistich whose poem lists it again would
        // make writing recurse without end; parcel these only when they don't point at each other.
        dest.writeParcelable(this.poem, flags);
    }

    public Hemistich() {
    }

    protected Hemistich(Parcel in) {
        this.id = in.readLong();
        this.indexNumber = in.readInt();
        this.context = in.readString();
        // The poem is read with Poem's class loader, and a null written above comes back as null.
        this.poem = in.readParcelable(Poem.class.getClassLoader());
    }

    public static final Parcelable.Creator<Hemistich> CREATOR = new Parcelable.Creator<Hemistich>() {
        @Override
        public Hemistich createFromParcel(Parcel source) {
            return new Hemistich(source);
        }

        @Override
        public Hemistich[] newArray(int size) {
            return new Hemistich[size];
        }
    };
}
