/*
 * Describes one downloadable file of a track: its url, size and crc string, flattened to a Parcel
 * as string, long, string. writeToParcel and the protected constructor must keep that sequence.
 * BeepTunesTrackDownload nests instances of this class through writeParcelable, so this layout is
 * read back whenever a download group is unparcelled.
 */
package ir.prileto.newavavanava.viewModel.newBeepTunes;

import android.os.Parcel;
import android.os.Parcelable;

public class BeepTunesTrackQuality implements Parcelable {

    private String url;
    /**
     * size is a primitive long, so an unset size reads as 0 rather than null. A value of 0 also
     * passes through the Parcel unchanged.
     */
    private long size;
    private String crc;

    public BeepTunesTrackQuality() {
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getCrc() {
        return crc;
    }

    public void setCrc(String crc) {
        this.crc = crc;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        dest.writeLong(this.size);
        dest.writeString(this.crc);
    }

    protected BeepTunesTrackQuality(Parcel in) {
        this.url = in.readString();
        this.size = in.readLong();
        this.crc = in.readString();
    }

    public static final Parcelable.Creator<BeepTunesTrackQuality> CREATOR = new Parcelable.Creator<BeepTunesTrackQuality>() {
        @Override
        public BeepTunesTrackQuality createFromParcel(Parcel source) {
            return new BeepTunesTrackQuality(source);
        }

        @Override
        public BeepTunesTrackQuality[] newArray(int size) {
            return new BeepTunesTrackQuality[size];
        }
    };
}
