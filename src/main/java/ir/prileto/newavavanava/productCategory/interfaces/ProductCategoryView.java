/*
 * Contract the product-category screen implements: it supplies the context and receives one of the
 * two typed result lists, a success signal, or an error message without a code.
 */
package ir.prileto.newavavanava.productCategory.interfaces;

import android.content.Context;

import ir.prileto.newavavanava.enums.ProductType;
import ir.prileto.newavavanava.viewModel.PoemGalleryAuthor;
import ir.prileto.newavavanava.viewModel.newBeepTunes.BeepTunesGenres;

import java.util.List;

public interface ProductCategoryView {

    Context getContext();

    void onSuccess();

    void onFailed(String errorMessage);

    void setPoemGalleryAuthorList(List<PoemGalleryAuthor> poemGalleryAuthorList, ProductType productType);

    void setBeepTunesGenresList(List<BeepTunesGenres> beepTunesGenresList, ProductType productType);

}
