/*
 * Declares the middle layer of the album detail screen, which mirrors both the model and view
 * contracts. It exposes the model's requests: album detail, payment gateway, OTP and activation
 * checks, purchase check and favourites. Beside them it declares callbacks that carry outcomes
 * back, such as setPoemGallery, setBeepTunesAlbum, setPaymentGatewayUrl, the Response methods and
 * the success and failure pairs, and these match the view's methods by name. onBindAlbumTracks
 * fills one track row for a given position and product type.
 */
package ir.prileto.newavavanava.albumDetail.interfaces;

import android.content.Context;

import ir.prileto.newavavanava.albumDetail.ViewHolderAlbumDetail;
import ir.prileto.newavavanava.enums.ProductType;
import ir.prileto.newavavanava.model.BeepTunesAlbumEntity;
import ir.prileto.newavavanava.model.PoemGalleryEntity;
import ir.prileto.newavavanava.viewModel.PoemGallery;
import ir.prileto.newavavanava.viewModel.newBeepTunes.BeepTunesAlbum;

public interface AlbumDetailPeresenter {
    Context getContext();

    void setContext(Context context);

    void onSuccess();

    void onFailed(int errorType, String error);

    void getAlbumDetail(ProductType productType, Long id);

    void setPoemGallery(PoemGallery poemGallery, ProductType productType);

    void setBeepTunesAlbum(BeepTunesAlbum beepTunesAlbum, ProductType productType);

    void getPaymentGateway(long id, ProductType productType);

    void setPaymentGatewayUrl(String gatewayUrl);

    void onSuccessPayment();

    void onFailedPayment(int code, String message);

    boolean getPoemGalleryInFavorit(long id);

    void removePoemGalleryFromFavorit(long id);

    void addPoemGalleryToFavorit(PoemGalleryEntity poemGalleryEntity);

    boolean getBeepTunesAlbumInFavorit(long id);

    void removeBeepTunesAlbumFromFavorit(long id);

    void addBeepTunesAlbumToFavorit(BeepTunesAlbumEntity beepTunesAlbumEntity);

    void isOtpActive();

    /**
     * Boolean results are boxed, so a null can arrive here and must be checked before unboxing.
     */
    void isOtpActiveResponse(Boolean isOtpActive);

    void isActive();

    void isActiveResponse(Boolean isActive);

    void onBindAlbumTracks(ViewHolderAlbumDetail holder, int position, ProductType productType);

    void isPurchased(long id, ProductType productType);

    void isPurchasedResponse(Boolean isPurchased);

    void onSuccessIsPurchased();

    /**
     * This carries both a code and a message, while the view's counterpart accepts only the
     * message.
     */
    void onFailedIsPurchased(int code, String message);
}
