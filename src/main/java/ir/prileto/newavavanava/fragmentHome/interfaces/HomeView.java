/*
 * Screen-side contract that the home presenter forwards results to: set methods deliver each
 * loaded list, onSuccess and onFailed report the outcome, and getContext supplies the presenter's
 * context.
 */
package ir.prileto.newavavanava.fragmentHome.interfaces;

import android.content.Context;

import ir.prileto.newavavanava.fragmentHome.Slider;
import ir.prileto.newavavanava.viewModel.PoemGallery;
import ir.prileto.newavavanava.viewModel.newBeepTunes.BeepTunesAlbum;

import java.util.List;

public interface HomeView {

    void setSliders(List<Slider> sliders);

    void onSuccessSlider();

    /**
     * Unlike the other failure callbacks, this one takes only a message.
     */
    void onFailedSlider(String errorMessage);

    void onSuccessPoemGalleries();

    void onFailedPoemGalleries(int errorCode, String errorMessage);

    void setPoemGalleries(List<PoemGallery> poemGalleries);

    void onFailedBeepTunesAlbums(int errorCode, String errorMessage);

    void onSuccessBeepTunesAlbums();

    void setBeepTunesAlbums(List<BeepTunesAlbum> albums);

    void onSuccessVersion(String name);

    void onFailedVersion(int errorCode, String errorMessage);

    Context getContext();
}
