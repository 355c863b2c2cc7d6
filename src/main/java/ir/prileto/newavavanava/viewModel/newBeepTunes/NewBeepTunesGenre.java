/*
 * Holds a genre's display name and key, which Jackson maps from the JSON properties "name" and
 * "key", and can be passed between components as a Parcel. Both fields have built-in defaults that
 * apply only to instances created by the no-arg constructor. The Parcel constructor overwrites
 * both fields with whatever was written, including null.
 */
package ir.prileto.newavavanava.viewModel.newBeepTunes;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class NewBeepTunesGenre implements Parcelable {
    /**
     * Jackson leaves a field at its initial value when the JSON omits that property, so a genre
     * parsed without a name still carries this default.
     */
    @JsonProperty("name")
    private String genreName = "کلاسیکال";
    @JsonProperty("key")
    private String genreKey = "classical";

    public NewBeepTunesGenre() {
    }

    protected NewBeepTunesGenre(Parcel in) {
        genreName = in.readString();
        genreKey = in.readString();
    }

    public static final Creator<NewBeepTunesGenre> CREATOR = new Creator<NewBeepTunesGenre>() {
        @Override
        public NewBeepTunesGenre createFromParcel(Parcel in) {
            return new NewBeepTunesGenre(in);
        }

        @Override
        public NewBeepTunesGenre[] newArray(int size) {
            return new NewBeepTunesGenre[size];
        }
    };

    public String getGenreName() {
        return genreName;
    }

    public void setGenreName(String genreName) {
        this.genreName = genreName;
    }

    public String getGenreKey() {
        return genreKey;
    }

    public void setGenreKey(String genreKey) {
        this.genreKey = genreKey;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The name is written before the key, matching the order in which the Parcel constructor
        // reads them back.
        dest.writeString(genreName);
        dest.writeString(genreKey);
    }


}
