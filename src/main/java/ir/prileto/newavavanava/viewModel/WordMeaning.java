/*
 * A Parcelable pair of strings: a word and its meaning. writeToParcel writes word before meaning,
 * and the protected constructor reads them back in that order. CREATOR connects the two when the
 * platform rebuilds the object.
 */
package ir.prileto.newavavanava.viewModel;

import android.os.Parcel;
import android.os.Parcelable;

public class WordMeaning implements Parcelable {

    private String word;
    private String meaning;

    public WordMeaning() {
    }

    /**
     * Reads word first, then meaning, mirroring writeToParcel. Swapping either side would swap the
     * two texts after a round trip.
     */
    protected WordMeaning(Parcel in) {
        this.word = in.readString();
        this.meaning = in.readString();
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getMeaning() {
        return meaning;
    }

    public void setMeaning(String meaning) {
        this.meaning = meaning;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.word);
        dest.writeString(this.meaning);
    }

    public static final Parcelable.Creator<WordMeaning> CREATOR = new Parcelable.Creator<WordMeaning>() {
        @Override
        public WordMeaning createFromParcel(Parcel source) {
            return new WordMeaning(source);
        }

        @Override
        public WordMeaning[] newArray(int size) {
            return new WordMeaning[size];
        }
    };
}
