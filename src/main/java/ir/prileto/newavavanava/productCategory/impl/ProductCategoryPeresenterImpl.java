/*
 * Sits between the category view and its model: it forwards fetch requests to the model, passes
 * fetched lists and outcomes back to the view, and binds each grid row. The constructor sets the
 * Context from the view before it creates the model, because the model's constructor reads that
 * Context from this presenter. Binding sizes the row image by screen width and loads it from
 * Picasso's cache first, then from the network. A click opens the detail screen with the item
 * packed in a bundle.
 */
package ir.prileto.newavavanava.productCategory.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import ir.prileto.newavavanava.ProductCategoryDetail.impl.ProductCategoryDetailViewImpl;
import ir.prileto.newavavanava.R;
import ir.prileto.newavavanava.enums.ProductType;
import ir.prileto.newavavanava.productCategory.ViewHolderProductCategory;
import ir.prileto.newavavanava.productCategory.interfaces.ProductCategoryModel;
import ir.prileto.newavavanava.productCategory.interfaces.ProductCategoryPeresenter;
import ir.prileto.newavavanava.productCategory.interfaces.ProductCategoryView;
import ir.prileto.newavavanava.viewModel.PoemGalleryAuthor;
import ir.prileto.newavavanava.viewModel.newBeepTunes.BeepTunesGenres;
import ir.prileto.newavavanava.tools.WebService;

import java.util.List;

public class ProductCategoryPeresenterImpl implements ProductCategoryPeresenter {
    private ProductCategoryView productCategoryView;
    private ProductCategoryModel productCategoryModel;
    private ProductType productType;
    private Context context;
    /**
     * Supplies the screen metrics and starts the detail screen; the Context field is what Picasso
     * loads with.
     */
    private Activity activity;
    /**
     * Base prepended to each item's relative imageURL to form the full image address.
     */
    String pathweb = WebService.at("http://203.0.113.10/prileto/");

    public ProductCategoryView getProductCategoryView() {
        return productCategoryView;
    }

    public void setProductCategoryView(ProductCategoryView productCategoryView) {
        this.productCategoryView = productCategoryView;
    }

    public ProductType getProductType() {
        return productType;
    }

    public void setProductType(ProductType productType) {
        this.productType = productType;
    }

    public ProductCategoryModel getProductCategoryModel() {
        return productCategoryModel;
    }

    public void setProductCategoryModel(ProductCategoryModel productCategoryModel) {
        this.productCategoryModel = productCategoryModel;
    }

    public ProductCategoryPeresenterImpl(ProductCategoryView productCategoryView,ProductType productType,Activity activity) {
        this.productCategoryView = productCategoryView;
        this.activity = activity;
        setProductType(productType);
        // Must stay before the model is built, because ProductCategoryModelImpl's constructor
        // calls getContext() on this presenter and would otherwise get null.
        setContext(productCategoryView.getContext());
        setProductCategoryModel(new ProductCategoryModelImpl(this));
    }

    @Override
    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public Context getContext() {
        return this.context;
    }

    @Override
    public void onSuccess() {
        productCategoryView.onSuccess();
    }

    @Override
    public void onFailed(int errorCode, String errorDescription) {
        // Only the description reaches the view; the error code, including 1000 for transport
        // failures, is dropped here.
        productCategoryView.onFailed(errorDescription);
    }

    @Override
    public void getParent(ProductType productType) {
        productCategoryModel.getParent(productType);
    }

    @Override
    public void setBeepTunesGenresList(List<BeepTunesGenres> beepTunesGenresList,ProductType productType) {
        productCategoryView.setBeepTunesGenresList(beepTunesGenresList,productType);
    }

    @Override
    public void setPoemGalleryAuthorList(List<PoemGalleryAuthor> poemGalleryAuthorList,ProductType productType) {
        productCategoryView.setPoemGalleryAuthorList(poemGalleryAuthorList,productType);
    }

    @Override
    public void onBindProductCategory(ViewHolderProductCategory holder, int position,final ProductType productType) {
        // smallestWidth is the smaller screen side in dp; for example 1440 by 2560 pixels at
        // density 2 gives 720 by 1280, so smallestWidth is 720.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        float heightDp= height/displayMetrics.density;
        float widthDp= width/displayMetrics.density;
        float smallestWidth = Math.min(widthDp,heightDp);
        // Heights are raw pixels, not dp. A smallestWidth of exactly 720 falls into the 250
        // branch, and widths of 600 or less keep the layout's own height.
        if(smallestWidth>720){
            ((RelativeLayout.LayoutParams) holder.imageProductCategory.getLayoutParams()).height = 470;
        }else if (smallestWidth>600){
            ((RelativeLayout.LayoutParams) holder.imageProductCategory.getLayoutParams()).height = 250;
        }

        if(productType.equals(ProductType.BEEPTUNES)){
            // T resolves to BeepTunesGenres here because of the assignment; the final local lets
            // both Picasso callbacks and the click listener use it.
            final BeepTunesGenres beepTunesGenres = getProductCategoryModel().getPositionOfProductCategory(position,productType);
            // The first attempt reads only Picasso's cache; a miss triggers onError, which retries
            // with the placeholder shown while loading and on failure.
            Picasso.with(context).load(pathweb+beepTunesGenres.getImageURL()).networkPolicy(NetworkPolicy.OFFLINE).into(holder.imageProductCategory, new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {
                    // The retry drops the offline policy so it can reach the network, and its
                    // callbacks do nothing.
                    Picasso.with(context).load(pathweb+beepTunesGenres.getImageURL()).error(R.drawable.placeholder).placeholder(R.drawable.placeholder).into(holder.imageProductCategory, new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError() {

                        }
                    });
                }
            });
            holder.cardViewProductCategroy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // The detail screen receives the enum's name as a string under productType and
                    // the genre parcel under genres.
                    bundle.putString("productType",String.valueOf(productType));
                    bundle.putParcelable("genres",beepTunesGenres);
                    Intent intent = new Intent(activity.getApplicationContext(), ProductCategoryDetailViewImpl.class);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                }
            });
        }else {
            final PoemGalleryAuthor poemGalleryAuthor = getProductCategoryModel().getPositionOfProductCategory(position,productType);
            // Same cache-then-network load as the genre branch, using the author's imageURL.
            Picasso.with(context).load(pathweb+poemGalleryAuthor.getImageURL()).networkPolicy(NetworkPolicy.OFFLINE).into(holder.imageProductCategory, new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {
                    Picasso.with(context).load(pathweb+poemGalleryAuthor.getImageURL()).error(R.drawable.placeholder).placeholder(R.drawable.placeholder).into(holder.imageProductCategory, new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError() {

                        }
                    });
                }
            });
            holder.cardViewProductCategroy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("productType",String.valueOf(productType));
                    // The detail screen reads a BeepTunesGenres under genres for both types, so
                    // the author is wrapped in one where only its id is set here.
                    BeepTunesGenres beepTunesGenres = new BeepTunesGenres();
                    beepTunesGenres.setId(poemGalleryAuthor.getId());
                    bundle.putParcelable("genres",beepTunesGenres);
                    Intent intent = new Intent(activity.getApplicationContext(), ProductCategoryDetailViewImpl.class);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                }
            });

        }
    }
}
