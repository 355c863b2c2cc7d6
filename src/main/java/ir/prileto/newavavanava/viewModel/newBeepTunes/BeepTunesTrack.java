/*
 * A Parcelable album track with an id, a name, an image, a play path, a track number and a length
 * split into minutes and seconds. writeToParcel and the Parcel constructor move all seven fields
 * in one fixed order: a long, three strings, then three ints. CREATOR ties incoming parcels to
 * that constructor.
 */
package ir.prileto.newavavanava.viewModel.newBeepTunes;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A track of a BeepTunes album. httpPath is not sent by the server: the app sets it to the
 * track's L64 url, and it is written to the Parcel so a parcelled album keeps its play urls.
 */
public class BeepTunesTrack implements Parcelable {

    private long id;
    private String name;
    private String image;
    /**
     * Stays null until it is set. A null value survives the parcel round trip as null, because
     * writeString and readString both carry null.
     */
    private String httpPath;
    private int trackNumber;
    /**
     * The length is split over two ints; for example, 3 minutes 25 seconds is stored as
     * durationMinutes 3 and durationSeconds 25.
     */
    private int durationMinutes;
    private int durationSeconds;

    public BeepTunesTrack() {
    }

    /**
     * Reads in the same order that writeToParcel writes: id, name, image, httpPath, trackNumber,
     * durationMinutes, durationSeconds. Reordering either side would put, for example, the image
     * text into httpPath.
     */
    protected BeepTunesTrack(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
        this.image = in.readString();
        // httpPath is the fourth value in the parcel. Because it is parcelled, a track passed to
        // another screen keeps its play link.
        this.httpPath = in.readString();
        this.trackNumber = in.readInt();
        this.durationMinutes = in.readInt();
        this.durationSeconds = in.readInt();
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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getHttpPath() {
        return httpPath;
    }

    public void setHttpPath(String httpPath) {
        this.httpPath = httpPath;
    }

    public int getTrackNumber() {
        return trackNumber;
    }

    public void setTrackNumber(int trackNumber) {
        this.trackNumber = trackNumber;
    }

    public int getDurationMinutes() {
        return durationMinutes;
    }

    public void setDurationMinutes(int durationMinutes) {
        this.durationMinutes = durationMinutes;
    }

    public int getDurationSeconds() {
        return durationSeconds;
    }

    public void setDurationSeconds(int durationSeconds) {
        this.durationSeconds = durationSeconds;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeString(this.image);
        dest.writeString(this.httpPath);
        dest.writeInt(this.trackNumber);
        dest.writeInt(this.durationMinutes);
        dest.writeInt(this.durationSeconds);
    }

    public static final Parcelable.Creator<BeepTunesTrack> CREATOR = new Parcelable.Creator<BeepTunesTrack>() {
        @Override
        public BeepTunesTrack createFromParcel(Parcel source) {
            return new BeepTunesTrack(source);
        }

        @Override
        public BeepTunesTrack[] newArray(int size) {
            return new BeepTunesTrack[size];
        }
    };
}
