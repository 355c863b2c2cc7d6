/*
 * Declares the data side of the album detail screen. It loads an album by product type and id,
 * reads its track list by position, requests a payment gateway, checks OTP, activation and
 * purchase state, and keeps favourites for two album kinds. Favourite lookups return a boolean
 * directly, while the load, payment and status requests return void.
 */
package ir.prileto.newavavanava.albumDetail.interfaces;

import android.content.Context;

import ir.prileto.newavavanava.enums.ProductType;
import ir.prileto.newavavanava.model.BeepTunesAlbumEntity;
import ir.prileto.newavavanava.model.PoemGalleryEntity;

public interface AlbumDetailModel {
    Context getContext();

    void setContext(Context context);

    void getAlbumDetail(ProductType productType, long id);
    <T>T getPositionOfTrackList(int position, ProductType productType);
    int getTrackListSize(ProductType productType);

    void getPaymentGateway(long id, ProductType productType);

    boolean getPoemGalleryInFavorit(long id);

    void removePoemGalleryFromFavorit(long id);

    void addPoemGalleryToFavorit(PoemGalleryEntity poemGalleryEntity);

    boolean getBeepTunesAlbumInFavorit(long id);

    void removeBeepTunesAlbumFromFavorit(long id);

    void addBeepTunesAlbumToFavorit(BeepTunesAlbumEntity beepTunesAlbumEntity);

    void isOtpActive();

    void isActive();

    void isPurchased(long id, ProductType productType);
}
