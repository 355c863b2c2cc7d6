/*
 * Contract for the product-category data layer: it holds a context, starts a load for one
 * ProductType, and gives indexed access to the loaded list and its size.
 */
package ir.prileto.newavavanava.productCategory.interfaces;

import android.content.Context;

import ir.prileto.newavavanava.enums.ProductType;

public interface ProductCategoryModel {

    void setContext(Context context);
    Context getContext();

    void getParent(ProductType productType);

    <T> T getPositionOfProductCategory(int position, ProductType productType);

    int getProductCategoryListSize(ProductType productType);
}
