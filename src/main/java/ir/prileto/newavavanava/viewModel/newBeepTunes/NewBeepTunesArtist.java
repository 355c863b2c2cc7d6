package ir.prileto.newavavanava.viewModel.newBeepTunes;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An artist of a BeepTunes album; nothing in the app reads a member of it, so it carries none.
 */
public class NewBeepTunesArtist implements Parcelable {

    public NewBeepTunesArtist() {
    }

    /**
     * Reads nothing because nothing is written. After a round trip every artist is a fresh empty
     * instance, so fields must be added to both sides together.
     */
    protected NewBeepTunesArtist(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<NewBeepTunesArtist> CREATOR = new Parcelable.Creator<NewBeepTunesArtist>() {
        @Override
        public NewBeepTunesArtist createFromParcel(Parcel source) {
            return new NewBeepTunesArtist(source);
        }

        @Override
        public NewBeepTunesArtist[] newArray(int size) {
            return new NewBeepTunesArtist[size];
        }
    };
}
