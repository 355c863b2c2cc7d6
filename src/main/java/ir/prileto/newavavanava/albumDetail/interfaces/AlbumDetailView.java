/*
 * Declares what the album detail screen offers its presenter: a context, display of a loaded poem
 * gallery or BeepTunes album, the payment gateway address, and outcome callbacks for loading,
 * payment, activation and purchase checks. Two getters let callers read an album back from the
 * view.
 */
package ir.prileto.newavavanava.albumDetail.interfaces;

import android.content.Context;

import ir.prileto.newavavanava.enums.ProductType;
import ir.prileto.newavavanava.viewModel.PoemGallery;
import ir.prileto.newavavanava.viewModel.newBeepTunes.BeepTunesAlbum;

public interface AlbumDetailView {


    Context getContext();

    void onSuccess();

    void onFailed(int errorType, String error);
    void isOtpActiveResponse(Boolean isOtpActive);
    void isActiveResponse(Boolean isActive);

    void setPoemGallery(PoemGallery poemGallery, ProductType productType);

    void setBeepTunesAlbum(BeepTunesAlbum beepTunesAlbum, ProductType productType);

    void setPaymentGatewayUrl(String paymentUrl);

    void onSuccessPayment();

    void onFailedPayment(int code, String message);

    PoemGallery getPoemGallery();

    BeepTunesAlbum getBeepTunesAlbum();

    void isPurchasedResponse(Boolean isPurchased);

    void onSuccessIsPurchased();

    /**
     * Takes only the message; the presenter's version of this callback also carries a code.
     */
    void onFailedIsPurchased(String message);
}
