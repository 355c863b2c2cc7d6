/*
 * Declares the model side of the product category detail screen: a settable Context, the size of a
 * list and the item at a position for a ProductType, and getParent for a ProductType with a
 * BeepTunesGenres value.
 */
package ir.prileto.newavavanava.ProductCategoryDetail.interfaces;

import android.content.Context;

import ir.prileto.newavavanava.enums.ProductType;
import ir.prileto.newavavanava.viewModel.newBeepTunes.BeepTunesGenres;

public interface ProductCategoryDetailModel {


    Context getContext();

    void setContext(Context context);

    int getProductCategoryDetailListSize(ProductType productType);

    <T> T getPositionOfProductCategoryDetail(int position, ProductType productType);

    void getParent(ProductType productType, BeepTunesGenres beepTunesGenres);


}
