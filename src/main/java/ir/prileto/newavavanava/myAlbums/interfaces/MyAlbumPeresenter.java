/*
 * Presenter contract between the album screen and its model. It starts a load, receives the loaded
 * poem-gallery or album list tagged with its product type through the setters, and relays success
 * or a failure carrying a code and message. It also binds one list entry into a ViewHolderMyAlbum
 * by position.
 */
package ir.prileto.newavavanava.myAlbums.interfaces;

import android.content.Context;

import ir.prileto.newavavanava.enums.ProductType;
import ir.prileto.newavavanava.enums.RedirectStatus;
import ir.prileto.newavavanava.model.BeepTunesAlbumEntity;
import ir.prileto.newavavanava.model.PoemGalleryEntity;
import ir.prileto.newavavanava.myAlbums.ViewHolderMyAlbum;

import java.util.List;

public interface MyAlbumPeresenter {
    void setContext(Context context);
    Context getContext();
    void getAlbumList(ProductType productType,RedirectStatus redirectStatus);
    void onSuccess();
    void onFailed(int code,String message);
    void setPoemGalleryList(List<PoemGalleryEntity> poemGalleryList, ProductType productType);
    void setBeepTunesAlbumList(List<BeepTunesAlbumEntity> beepTunesAlbumList, ProductType productType);
    void onBindAlbumList(ViewHolderMyAlbum holder,int position,ProductType productType);
}
