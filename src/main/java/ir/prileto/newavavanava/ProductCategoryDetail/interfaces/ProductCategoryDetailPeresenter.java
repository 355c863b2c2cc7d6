/*
 * Declares the presenter contract between the product category detail model and view. It carries
 * the same getParent call as the model and binds one row into a ViewHolderProductCategoryDetail by
 * position and ProductType. It also takes BeepTunesAlbum or PoemGallery sets tagged with a
 * ProductType, and success or failure callbacks.
 */
package ir.prileto.newavavanava.ProductCategoryDetail.interfaces;

import android.content.Context;

import ir.prileto.newavavanava.ProductCategoryDetail.ViewHolderProductCategoryDetail;
import ir.prileto.newavavanava.enums.ProductType;
import ir.prileto.newavavanava.viewModel.PoemGallery;
import ir.prileto.newavavanava.viewModel.newBeepTunes.BeepTunesAlbum;
import ir.prileto.newavavanava.viewModel.newBeepTunes.BeepTunesGenres;

import java.util.Set;

public interface ProductCategoryDetailPeresenter {

    Context getContext();

    void setContext(Context context);

    void getParent(ProductType productType, BeepTunesGenres beepTunesGenres);

    void onBindProductCategoryDetail(ViewHolderProductCategoryDetail viewHolderProductCategoryDetail, int position, ProductType productType);

    void setBeepTunesAlbumList(Set<BeepTunesAlbum> beepTunesAlbumList, ProductType productType);

    void setPoemGalleryList(Set<PoemGallery> poemGalleryList, ProductType productType);

    void onSuccess();

    /**
     * Unlike the view's onFailed, this callback also takes an integer error code along with the
     * message.
     */
    void onFailed(int errorCode, String msg);
}
