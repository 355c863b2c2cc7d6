/*
 * Presenter contract for the home screen. Request methods ask for data, and set, onSuccess and
 * onFailed methods carry results back with an error code and message on failure. Size and bind
 * methods serve the home lists row by row.
 */
package ir.prileto.newavavanava.fragmentHome.interfaces;

import android.content.Context;

import ir.prileto.newavavanava.fragmentHome.FragmentHomeViewHolder;
import ir.prileto.newavavanava.fragmentHome.Slider;
import ir.prileto.newavavanava.fragmentHome.ViewHolderBeepTunes;
import ir.prileto.newavavanava.viewModel.PoemGallery;
import ir.prileto.newavavanava.viewModel.newBeepTunes.BeepTunesAlbum;

import java.util.List;

public interface HomePresenter {
    void getSliders();

    void setSliders(List<Slider> sliders);

    void onSuccessSlider();

    void onFailedSlider(int errorCode, String errorMessage);

    void getPoemGalleries();

    int getPoemGalleriesSize();

    void onSuccessPoemGalleries();

    void onFailedPoemGalleries(int errorCode, String errorMessage);

    void setPoemGalleries(List<PoemGallery> poemGalleries);

    int getBeepTunesAlbumsSize();

    void getBeepTunesAlbums();

    void onSuccessBeepTunesAlbums();

    void onFailedBeepTunesAlbums(int errorCode, String errorMessage);

    void setBeepTunesAlbums(List<BeepTunesAlbum> albums);

    /**
     * Binds one row from the item the model holds at that position.
     */
    void onBind(FragmentHomeViewHolder holder, int position);

    void onBindBeepTunes(ViewHolderBeepTunes holder, int position);

    void onSuccessVersion(String version);

    void onFailedVersion(int errorCode, String errorMessage);

    void checkVersion();

    Context getContext();

    void setContext(Context context);
}
