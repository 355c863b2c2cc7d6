/*
 * Connects the product category view, its model and the row adapter. A request goes from getParent
 * to the model, and results come back through the set-list methods and onSuccess/onFailed, which
 * are forwarded to the view (onFailed without its code). For each row it sizes the image for the
 * screen and fills the title and image from the model's item at that position. It also makes the
 * card open AlbumDetailViewImpl with the product type and id. The constructor sets the context
 * before building the model, which the model needs.
 */
package ir.prileto.newavavanava.ProductCategoryDetail.impl;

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

import ir.prileto.newavavanava.ProductCategoryDetail.ViewHolderProductCategoryDetail;
import ir.prileto.newavavanava.ProductCategoryDetail.interfaces.ProductCategoryDetailModel;
import ir.prileto.newavavanava.ProductCategoryDetail.interfaces.ProductCategoryDetailPeresenter;
import ir.prileto.newavavanava.ProductCategoryDetail.interfaces.ProductCategoryDetailView;
import ir.prileto.newavavanava.R;
import ir.prileto.newavavanava.albumDetail.impl.AlbumDetailViewImpl;
import ir.prileto.newavavanava.enums.ProductType;
import ir.prileto.newavavanava.viewModel.PoemGallery;
import ir.prileto.newavavanava.viewModel.newBeepTunes.BeepTunesAlbum;
import ir.prileto.newavavanava.viewModel.newBeepTunes.BeepTunesGenres;
import ir.prileto.newavavanava.tools.WebService;

import java.util.Set;

public class ProductCategoryDetailPeresenterImpl implements ProductCategoryDetailPeresenter {
    private ProductCategoryDetailView productCategoryDetailView;
    private ProductCategoryDetailModel productCategoryDetailModel;
    private ProductType productType;
    private Context context;
    private Activity activity;
    /**
     * Poem gallery image paths are appended to this prefix; album images are loaded from their own
     * value as is.
     */
    private String pathweb=WebService.at("http://203.0.113.10/prileto/");

    /**
     * Order matters: the context is set before the model is created, because the model's
     * constructor reads it to open the database.
     */
    public ProductCategoryDetailPeresenterImpl(ProductCategoryDetailView productCategoryDetailView,ProductType productType,Activity activity){
        this.productCategoryDetailView=productCategoryDetailView;
        this.activity=activity;
        this.setProductType(productType);
        this.setContext(productCategoryDetailView.getContext());
        this.setProductCategoryDetailModel(new ProductCategoryDetailModelImpl(this));
    }

    public ProductCategoryDetailView getProductCategoryDetailView() {
        return productCategoryDetailView;
    }

    public void setProductCategoryDetailView(ProductCategoryDetailView productCategoryDetailView) {
        this.productCategoryDetailView = productCategoryDetailView;
    }

    public ProductType getProductType() {
        return productType;
    }

    public void setProductType(ProductType productType) {
        this.productType = productType;
    }

    public ProductCategoryDetailModel getProductCategoryDetailModel() {
        return productCategoryDetailModel;
    }

    public void setProductCategoryDetailModel(ProductCategoryDetailModel productCategoryDetailModel) {
        this.productCategoryDetailModel = productCategoryDetailModel;
    }

    @Override
    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void onSuccess() {
        productCategoryDetailView.onSuccess();
    }

    @Override
    public void onFailed(int errorCode, String msg) {
        // The error code (an HTTP status or 1000) is dropped here; the view gets only the message.
        productCategoryDetailView.onFailed(msg);
    }

    @Override
    public void getParent(ProductType productType, BeepTunesGenres beepTunesGenres) {
        productCategoryDetailModel.getParent(productType,beepTunesGenres);
    }

    @Override
    public void setBeepTunesAlbumList(Set<BeepTunesAlbum> beepTunesAlbumList, ProductType productType) {
        productCategoryDetailView.setBeepTunesAlbumList(beepTunesAlbumList,productType);
    }

    @Override
    public void setPoemGalleryList(Set<PoemGallery> poemGalleryList, ProductType productType) {
        productCategoryDetailView.setPoemGalleryList(poemGalleryList,productType);
    }


    @Override
    public void onBindProductCategoryDetail(final ViewHolderProductCategoryDetail holder, int position, final ProductType productType) {
        // The screen size is read on every bind and converted from pixels to dp by dividing by
        // density.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        float density = displayMetrics.density;
        float dpHeight = height / density;
        float dpWidth = width / density;
        // taller images on large screens, judged by the smallest side in dp
        float smallestWidth =Math.min(dpHeight,dpWidth);
        // The heights are raw pixel values. Example: 1440x2560 px at density 2.0 gives 720x1280
        // dp, so the smallest side is 720. That is not over 720 but is over 600, so the height
        // becomes 250. At 600 dp or less, the layout's own height is kept.
        if(smallestWidth>720)
            ((RelativeLayout.LayoutParams)holder.imageProductCategoryDetail.getLayoutParams()).height=470;
        else if(smallestWidth>600)
            ((RelativeLayout.LayoutParams)holder.imageProductCategoryDetail.getLayoutParams()).height=250;
        if(productType.equals(ProductType.BEEPTUNES)) {
            // The generic lookup takes BeepTunesAlbum from the assignment target. It is final so
            // the image callback and the click listener can capture it.
            final BeepTunesAlbum beepTunesAlbum = getProductCategoryDetailModel().getPositionOfProductCategoryDetail(position,productType);
            holder.textProductCategoryDetail.setText(beepTunesAlbum.getName());
            // try the cache first and load from the network only on a miss
            Picasso.with(context).load(beepTunesAlbum.getImage()).resize(300,300).networkPolicy(NetworkPolicy.OFFLINE).into(holder.imageProductCategoryDetail, new Callback() {
                @Override
                public void onSuccess() {
                }
                @Override
                public void onError() {
                    // On a cache miss, the image is retried with the network allowed, using the
                    // same 300x300 resize. The placeholder shows while loading and on error, so a
                    // second failure leaves the placeholder in place.
                    Picasso.with(context).load(beepTunesAlbum.getImage()).error(R.drawable.placeholder).resize(300,300).placeholder(R.drawable.placeholder).into(holder.imageProductCategoryDetail, new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError() {

                        }
                    });
                }
        });
            // The listener is replaced on each bind, so a recycled card always opens the item now
            // at its position. productType travels as its enum name string and id as a long.
            holder.cardViewProductCategoryDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle=new Bundle();
                    bundle.putString("productType", String.valueOf(productType));
                    bundle.putLong("id",beepTunesAlbum.getId());
                    // The application context only names the target component. Starting the
                    // activity from activity keeps the new screen in the current task.
                    Intent intent=new Intent(activity.getApplicationContext(), AlbumDetailViewImpl.class);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                }
            });
        }else {
            // Mirrors the album branch with a PoemGallery, its title and its prefixed image path.
            // There is no resize, so the image loads at the size the server returns.
            final PoemGallery poemGallery = getProductCategoryDetailModel().getPositionOfProductCategoryDetail(position,productType);
            holder.textProductCategoryDetail.setText(poemGallery.getTitle());
            // try the cache first and load from the network only on a miss
            Picasso.with(context).load(pathweb+poemGallery.getImageURL()).networkPolicy(NetworkPolicy.OFFLINE).into(holder.imageProductCategoryDetail, new Callback() {
                @Override
                public void onSuccess() {
                }
                @Override
                public void onError() {
                    // Same network fallback and placeholder handling as the album image, without a
                    // resize.
                    Picasso.with(context).load(pathweb+poemGallery.getImageURL()).error(R.drawable.placeholder).placeholder(R.drawable.placeholder).into(holder.imageProductCategoryDetail, new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError() {

                        }
                    });
                }
            });
            // The extras have the same keys as in the album branch, so the two kinds differ in the
            // intent only by the productType value.
            holder.cardViewProductCategoryDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle=new Bundle();
                    bundle.putString("productType", String.valueOf(productType));
                    bundle.putLong("id",poemGallery.getId());
                    Intent intent=new Intent(activity.getApplicationContext(), AlbumDetailViewImpl.class);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                }
            });

        }
    }
}
