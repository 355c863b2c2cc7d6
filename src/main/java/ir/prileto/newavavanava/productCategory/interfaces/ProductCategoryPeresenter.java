/*
 * Contract for the product-category presenter, which sits between view and model. It starts loads
 * with getParent and receives the results as a poem gallery author list or a BeepTunes genre list,
 * each tagged with a ProductType. It reports success or an error id with a message, and binds one
 * row holder by position.
 */
package ir.prileto.newavavanava.productCategory.interfaces;

import android.content.Context;

import ir.prileto.newavavanava.enums.ProductType;
import ir.prileto.newavavanava.productCategory.ViewHolderProductCategory;
import ir.prileto.newavavanava.viewModel.PoemGalleryAuthor;
import ir.prileto.newavavanava.viewModel.newBeepTunes.BeepTunesGenres;

import java.util.List;

public interface ProductCategoryPeresenter {

    void setContext(Context context);
    Context getContext();

    void onSuccess();

    /**
     * idError carries a numeric code alongside the message, while the view contract below accepts
     * only the message.
     */
    void onFailed(int idError, String errorMessage);

    void getParent(ProductType productType);

    void setPoemGalleryAuthorList(List<PoemGalleryAuthor> poemGalleryAuthorList, ProductType productType);

    void setBeepTunesGenresList(List<BeepTunesGenres> beepTunesGenresList, ProductType productType);

    void onBindProductCategory(ViewHolderProductCategory holder, int position, ProductType productType);

}
