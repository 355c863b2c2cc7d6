/*
 * Presenter for the "my albums" screen: it passes list requests from the view to a
 * MyAlbumModelImpl it builds itself, relays the model's results and errors back to the view, and
 * binds each grid cell. Binding sizes the cell image by the screen's smallest width, asks the
 * model for the item at the cell's position, loads its image with Picasso from cache first and
 * then from the network, and opens AlbumDetailViewImpl on tap. The ProductType passed to each bind
 * picks both the entity class and where the image URL comes from.
 */
package ir.prileto.newavavanava.myAlbums.impl;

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

import ir.prileto.newavavanava.R;
import ir.prileto.newavavanava.albumDetail.impl.AlbumDetailViewImpl;
import ir.prileto.newavavanava.enums.ProductType;
import ir.prileto.newavavanava.enums.RedirectStatus;
import ir.prileto.newavavanava.model.BeepTunesAlbumEntity;
import ir.prileto.newavavanava.model.PoemGalleryEntity;
import ir.prileto.newavavanava.myAlbums.ViewHolderMyAlbum;
import ir.prileto.newavavanava.myAlbums.interfaces.MyAlbumModel;
import ir.prileto.newavavanava.myAlbums.interfaces.MyAlbumPeresenter;
import ir.prileto.newavavanava.myAlbums.interfaces.MyAlbumView;
import ir.prileto.newavavanava.tools.WebService;

import java.util.List;

public class MyAlbumPeresenterImpl implements MyAlbumPeresenter {

    private Context context;

    private MyAlbumModel myAlbumModel;

    private MyAlbumView myAlbumView;

    private Activity activity;

    /**
     * Base prefix for poem gallery images: each PoemGalleryEntity image URL is appended to it as
     * plain string concatenation, so it must end with whatever separator those URLs need.
     */
    private String pathweb=WebService.at("http://203.0.113.10/app/");

    private ProductType productType;

    private RedirectStatus redirectStatus;

    /**
     * The context is read from the view once, here; a later change in the view's context reaches
     * this presenter only through setContext, and Picasso loads in onBindAlbumList use whatever
     * context is stored.
     */
    public MyAlbumPeresenterImpl(MyAlbumView myAlbumView,ProductType productType,RedirectStatus redirectStatus,Activity activity) {

        this.myAlbumView=myAlbumView;
        this.productType=productType;
        this.redirectStatus=redirectStatus;
        this.activity=activity;
        this.context=myAlbumView.getContext();
        myAlbumModel=new MyAlbumModelImpl(this);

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
        myAlbumView.onSuccess();
    }

    /**
     * Only the message reaches the view; the status code stops here.
     */
    @Override
    public void onFailed(int statusCode, String message) {
        myAlbumView.onFailed(message);
    }

    /**
     * This only delegates: this class takes results in setBeepTunesAlbumList, setPoemGalleryList,
     * onSuccess and onFailed, which forward them to the view unchanged.
     */
    @Override
    public void getAlbumList(ProductType productType, RedirectStatus redirectStatus) {
        myAlbumModel.getAlbumList(productType,redirectStatus);
    }

    @Override
    public void setBeepTunesAlbumList(List<BeepTunesAlbumEntity> beepTunesAlbumEntities, ProductType productType) {
        myAlbumView.setBeepTunesAlbumList(beepTunesAlbumEntities,productType);
    }

    @Override
    public void setPoemGalleryList(List<PoemGalleryEntity> poemGalleryEntities, ProductType productType) {
        myAlbumView.setPoemGalleryList(poemGalleryEntities,productType);
    }

    /**
     * Runs once per cell bind, so the display metrics are read again for each cell; position
     * indexes the model's list for the given productType and the redirectStatus set in the
     * constructor.
     */
    @Override
    public void onBindAlbumList(final ViewHolderMyAlbum viewHolder, int position, final ProductType productType) {


        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int heightPixels = metrics.heightPixels;
        int widthPixels = metrics.widthPixels;
        float density = metrics.density;
        // Smallest screen side in dp. For example, 1600x2560 px at density 2 gives 800x1280 dp, so
        // 800 and the first branch; 1080x1920 at density 3 gives 360, so neither branch runs and
        // the layout's own height stays.
        float smallestWidth = Math.min(widthPixels / density, heightPixels / density);


        // Heights are raw pixels, not dp: over 720 dp gets 470, over 600 up to 720 gets 250.
        if (smallestWidth>720){

            final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.imageMyAlbum.getLayoutParams();
            params.height = 470;

        }
        else if (smallestWidth>600){

            final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.imageMyAlbum.getLayoutParams();
            params.height = 250;

        }


        // Any productType other than BEEPTUNES takes the poem gallery branch.
        if (productType.equals(ProductType.BEEPTUNES)){

            // The model must return an item of the class that matches productType, or this
            // assignment throws.
            final BeepTunesAlbumEntity beepTunesAlbumEntity= myAlbumModel.getPositionOfAlbumList(position,productType,redirectStatus);
            // NetworkPolicy.OFFLINE makes this first attempt use only Picasso's cache; the error
            // callback then falls back to a normal network load.
            Picasso.with(context).load(beepTunesAlbumEntity.getPrimaryImage()).resize(300,300).networkPolicy(NetworkPolicy.OFFLINE).into(viewHolder.imageMyAlbum, new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {

                    // The second load may use the network; the placeholder drawable shows while
                    // loading and stays if this load fails too, and its own callbacks do nothing.
                    Picasso.with(context).load(beepTunesAlbumEntity.getPrimaryImage()).error(R.drawable.placeholder).resize(300,300).placeholder(R.drawable.placeholder).into(viewHolder.imageMyAlbum, new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError() {

                        }
                    });
                }
            });
            viewHolder.textMyAlbum.setText(beepTunesAlbumEntity.getName());

            // The listener captures this cell's entity, so rebinding a recycled holder replaces it
            // with the new item's listener; the detail screen gets the enum name under
            // "productType" and the entity id under "id".
            viewHolder.cardViewMyAlbum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Bundle bundle=new Bundle();
                    bundle.putString("productType", String.valueOf(productType));
                    bundle.putLong("id",beepTunesAlbumEntity.getId());
                    Intent intent=new Intent(activity.getApplicationContext(), AlbumDetailViewImpl.class);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                }
            });
        }
        else {
            final PoemGalleryEntity poemGalleryEntity= myAlbumModel.getPositionOfAlbumList(position,productType,redirectStatus);

            // Unlike the BEEPTUNES branch, the URL here is built from pathweb plus the entity's
            // relative image path.
            Picasso.with(context).load(pathweb+poemGalleryEntity.getImageURL()).resize(300,300).networkPolicy(NetworkPolicy.OFFLINE).into(viewHolder.imageMyAlbum, new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {

                    Picasso.with(context).load(pathweb+poemGalleryEntity.getImageURL()).error(R.drawable.placeholder).resize(300,300).placeholder(R.drawable.placeholder).into(viewHolder.imageMyAlbum, new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError() {

                        }
                    });
                }
            });
            viewHolder.textMyAlbum.setText(poemGalleryEntity.getTitle());

            viewHolder.cardViewMyAlbum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Bundle bundle=new Bundle();
                    bundle.putString("productType", String.valueOf(productType));
                    bundle.putLong("id",poemGalleryEntity.getId());
                    Intent intent=new Intent(activity.getApplicationContext(), AlbumDetailViewImpl.class);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                }
            });

        }



    }

    public MyAlbumModel getMyAlbumModel() {
        return myAlbumModel;
    }

    /**
     * Replacing the model changes where later getAlbumList calls and binds read data from; the old
     * model is not told.
     */
    public void setMyAlbumModel(MyAlbumModel myAlbumModel) {
        this.myAlbumModel = myAlbumModel;
    }

    public MyAlbumView getMyAlbumView() {
        return myAlbumView;
    }

    public void setMyAlbumView(MyAlbumView myAlbumView) {
        this.myAlbumView = myAlbumView;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public String getPathweb() {
        return pathweb;
    }

    /**
     * Only binds that run after this call use the new prefix.
     */
    public void setPathweb(String pathweb) {
        this.pathweb = pathweb;
    }

    public ProductType getProductType() {
        return productType;
    }

    public void setProductType(ProductType productType) {
        this.productType = productType;
    }

    public RedirectStatus getRedirectStatus() {
        return redirectStatus;
    }

    public void setRedirectStatus(RedirectStatus redirectStatus) {
        this.redirectStatus = redirectStatus;
    }
}
