/*
 * Groups up to three downloadable encodings of a track, one BeepTunesTrackQuality each, in slots
 * named L64, L128 and H320, and makes the group Parcelable. Any slot may be null. writeToParcel
 * and the Parcel constructor handle the slots in the fixed order L64, L128, H320, and the reader
 * must keep that order so that each quality lands back in its own slot.
 */
package ir.prileto.newavavanava.viewModel.newBeepTunes;

import android.os.Parcel;
import android.os.Parcelable;

public class BeepTunesTrackDownload implements Parcelable {

    private BeepTunesTrackQuality L64;
    private BeepTunesTrackQuality L128;
    private BeepTunesTrackQuality H320;

    public BeepTunesTrackDownload() {
    }

    public BeepTunesTrackQuality getL64() {
        return L64;
    }

    public void setL64(BeepTunesTrackQuality l64) {
        L64 = l64;
    }

    public BeepTunesTrackQuality getL128() {
        return L128;
    }

    public void setL128(BeepTunesTrackQuality l128) {
        L128 = l128;
    }

    public BeepTunesTrackQuality getH320() {
        return H320;
    }

    public void setH320(BeepTunesTrackQuality h320) {
        H320 = h320;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records a null marker for an empty slot, and readParcelable then returns
        // null for it. A track that offers only some qualities therefore round-trips with the
        // missing slots still null.
        dest.writeParcelable(this.L64, flags);
        dest.writeParcelable(this.L128, flags);
        dest.writeParcelable(this.H320, flags);
    }

    protected BeepTunesTrackDownload(Parcel in) {
        this.L64 = in.readParcelable(BeepTunesTrackQuality.class.getClassLoader());
        this.L128 = in.readParcelable(BeepTunesTrackQuality.class.getClassLoader());
        this.H320 = in.readParcelable(BeepTunesTrackQuality.class.getClassLoader());
    }

    public static final Parcelable.Creator<BeepTunesTrackDownload> CREATOR = new Parcelable.Creator<BeepTunesTrackDownload>() {
        @Override
        public BeepTunesTrackDownload createFromParcel(Parcel source) {
            return new BeepTunesTrackDownload(source);
        }

        @Override
        public BeepTunesTrackDownload[] newArray(int size) {
            return new BeepTunesTrackDownload[size];
        }
    };
}
