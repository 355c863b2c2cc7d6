/*
 * Data source contract for the home screen: void get methods request sliders, poem galleries,
 * albums or the version, while size and position methods read already loaded lists by index.
 */
package ir.prileto.newavavanava.fragmentHome.interfaces;

import android.content.Context;

import ir.prileto.newavavanava.viewModel.PoemGallery;
import ir.prileto.newavavanava.viewModel.newBeepTunes.BeepTunesAlbum;

public interface HomeModel {

    void getSliders();

    void getPoemGalleries();

    int getPoemGalleriesSize();

    PoemGallery getPositionOfPoemGalleries(int position);

    int getBeepTunesAlbumSize();

    void getBeepTunesAlbum();

    BeepTunesAlbum getPositionOfBeepTunesAlbum(int position);

    Context getContext();

    void setContext(Context context);

    void getVersion();
}
