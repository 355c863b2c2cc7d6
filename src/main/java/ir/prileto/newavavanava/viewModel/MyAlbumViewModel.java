/*
 * A Parcelable that carries two entity lists, album entries and poem gallery entries, together
 * between Android components. Both lists are written with writeList and read back in the same
 * order, and each element is read with its entity class's loader.
 */
package ir.prileto.newavavanava.viewModel;

import android.os.Parcel;
import android.os.Parcelable;

import ir.prileto.newavavanava.model.BeepTunesAlbumEntity;
import ir.prileto.newavavanava.model.PoemGalleryEntity;

import java.util.ArrayList;
import java.util.List;

public class MyAlbumViewModel implements Parcelable {

    private List<BeepTunesAlbumEntity> beepTunesAlbumList;
    private List<PoemGalleryEntity> poemGalleryList;

    public List<BeepTunesAlbumEntity> getBeepTunesAlbumList() {
        return beepTunesAlbumList;
    }

    public void setBeepTunesAlbumList(List<BeepTunesAlbumEntity> beepTunesAlbumList) {
        this.beepTunesAlbumList = beepTunesAlbumList;
    }

    public List<PoemGalleryEntity> getPoemGalleryList() {
        return poemGalleryList;
    }

    public void setPoemGalleryList(List<PoemGalleryEntity> poemGalleryList) {
        this.poemGalleryList = poemGalleryList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeList writes each element as a generic Parcel value, so the entity types must be
        // ones Parcel can write, such as Parcelable or Serializable, or the write throws.
        dest.writeList(this.beepTunesAlbumList);
        dest.writeList(this.poemGalleryList);
    }

    public MyAlbumViewModel() {
    }

    protected MyAlbumViewModel(Parcel in) {
        // Fresh ArrayLists are filled here, so a list that was null when written comes back empty
        // rather than null. Whatever List type was passed to the setter, the rebuilt object always
        // holds ArrayLists.
        this.beepTunesAlbumList = new ArrayList<>();
        in.readList(this.beepTunesAlbumList, BeepTunesAlbumEntity.class.getClassLoader());
        this.poemGalleryList = new ArrayList<>();
        in.readList(this.poemGalleryList, PoemGalleryEntity.class.getClassLoader());
    }

    public static final Parcelable.Creator<MyAlbumViewModel> CREATOR = new Parcelable.Creator<MyAlbumViewModel>() {
        @Override
        public MyAlbumViewModel createFromParcel(Parcel source) {
            return new MyAlbumViewModel(source);
        }

        @Override
        public MyAlbumViewModel[] newArray(int size) {
            return new MyAlbumViewModel[size];
        }
    };
}
