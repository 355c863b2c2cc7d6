package ir.prileto.newavavanava.viewModel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The book of a poem; nothing in the app reads a member of it, so it carries none.
 */
public class PoemBook implements Parcelable {

    public PoemBook() {
    }

    /**
     * Reads nothing because writeToParcel writes nothing. A field added later must be written and
     * read on both sides in one order.
     */
    protected PoemBook(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<PoemBook> CREATOR = new Parcelable.Creator<PoemBook>() {
        @Override
        public PoemBook createFromParcel(Parcel source) {
            return new PoemBook(source);
        }

        @Override
        public PoemBook[] newArray(int size) {
            return new PoemBook[size];
        }
    };
}
