/*
 * A Parcelable form of a poem: its id, title, gallery, book and author, an int description,
 * commentary, serial, its hemistichs and word meanings, a financial status, a music flag and a
 * duration. Android Parcels are read by position, so writeToParcel and the Parcel constructor must
 * handle fields in exactly the same order. Any new field has to go in at the same place in both.
 * The nested gallery, book and author travel as Parcelables, and the two lists as typed lists.
 */
package ir.prileto.newavavanava.viewModel;

import android.os.Parcel;
import android.os.Parcelable;

import ir.prileto.newavavanava.enums.FinancialStatus;

import java.util.ArrayList;
import java.util.List;

public class Poem implements Parcelable {

    private long id;
    private String title;
    private PoemGallery poemGallery;
    private PoemBook poemBook;
    private PoemGalleryAuthor author;
    /**
     * The description is an int, not text, and is carried with writeInt and readInt.
     */
    private int description;
    private String commentary;
    private String serial;
    /**
     * These lists are empty only for the no-argument constructor. After unparcelling they hold
     * whatever was read, which can be null.
     */
    private List<Hemistich> hemistichList = new ArrayList<>();
    private List<WordMeaning> wordMeaningList = new ArrayList<>();
    private FinancialStatus financialStatus;
    private boolean hasMusic;
    private int duration;

    public Poem() {
    }

    protected Poem(Parcel in) {
        this.id = in.readLong();
        this.title = in.readString();
        // Each nested object is read with its own class's loader, and a null written by
        // writeParcelable reads back as null.
        this.poemGallery = in.readParcelable(PoemGallery.class.getClassLoader());
        this.poemBook = in.readParcelable(PoemBook.class.getClassLoader());
        this.author = in.readParcelable(PoemGalleryAuthor.class.getClassLoader());
        this.description = in.readInt();
        this.commentary = in.readString();
        this.serial = in.readString();
        // Each element is rebuilt through its class's CREATOR, so its own field order must match
        // as well. A null list written as a -1 count comes back as null, not as an empty list.
        this.hemistichList = in.createTypedArrayList(Hemistich.CREATOR);
        this.wordMeaningList = in.createTypedArrayList(WordMeaning.CREATOR);
        int tmpFinancialStatus = in.readInt();
        // The enum travels as its ordinal, with -1 standing for null. For example, a written 2
        // becomes values()[2], so reordering or inserting FinancialStatus constants changes the
        // result. An ordinal outside the array throws.
        this.financialStatus = tmpFinancialStatus == -1 ? null : FinancialStatus.values()[tmpFinancialStatus];
        // Any nonzero byte reads as true; writeToParcel only ever writes 1 or 0.
        this.hasMusic = in.readByte() != 0;
        this.duration = in.readInt();
    }

    public PoemGalleryAuthor getAuthor() {
        return author;
    }

    public void setAuthor(PoemGalleryAuthor author) {
        this.author = author;
    }

    public List<WordMeaning> getWordMeaningList() {
        return wordMeaningList;
    }

    public void setWordMeaningList(List<WordMeaning> wordMeaningList) {
        this.wordMeaningList = wordMeaningList;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public int getDescription() {
        return description;
    }

    public void setDescription(int description) {
        this.description = description;
    }

    public String getCommentary() {
        return commentary;
    }

    public void setCommentary(String commentary) {
        this.commentary = commentary;
    }

    public FinancialStatus getFinancialStatus() {
        return financialStatus;
    }

    public boolean isHasMusic() {
        return hasMusic;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setHasMusic(boolean hasMusic) {
        this.hasMusic = hasMusic;
    }

    public void setFinancialStatus(FinancialStatus financialStatus) {
        this.financialStatus = financialStatus;
    }

    public List<Hemistich> getHemistichList() {
        return hemistichList;
    }

    public void setHemistichList(List<Hemistich> hemistichList) {
        this.hemistichList = hemistichList;
    }

    public PoemBook getPoemBook() {
        return poemBook;
    }

    public void setPoemBook(PoemBook poemBook) {
        this.poemBook = poemBook;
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

    public PoemGallery getPoemGallery() {
        return poemGallery;
    }

    public void setPoemGallery(PoemGallery poemGallery) {
        this.poemGallery = poemGallery;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.title);
        dest.writeParcelable(this.poemGallery, flags);
        dest.writeParcelable(this.poemBook, flags);
        dest.writeParcelable(this.author, flags);
        dest.writeInt(this.description);
        dest.writeString(this.commentary);
        dest.writeString(this.serial);
        // Each Hemistich is written through its own writeToParcel, which writes its poem in turn.
        dest.writeTypedList(this.hemistichList);
        dest.writeTypedList(this.wordMeaningList);
        // The -1 marker keeps a null status distinct from ordinal 0.
        dest.writeInt(this.financialStatus == null ? -1 : this.financialStatus.ordinal());
        dest.writeByte(this.hasMusic ? (byte) 1 : (byte) 0);
        dest.writeInt(this.duration);
    }

    public static final Parcelable.Creator<Poem> CREATOR = new Parcelable.Creator<Poem>() {
        @Override
        public Poem createFromParcel(Parcel source) {
            return new Poem(source);
        }

        @Override
        public Poem[] newArray(int size) {
            return new Poem[size];
        }
    };
}
