/*
 * Presenter for the home screen that sits between a HomeView and a HomeModelImpl that it creates
 * itself. Requests for sliders, poem galleries, albums and the version check are passed to the
 * model. The matching set, onSuccess and onFailed callbacks go straight on to the view. Row
 * binding in the two bind methods reads the item at a position from the model, loads its image
 * with Picasso from the cache first, and opens the album detail screen on tap. The view must be
 * set before its context is read, which the constructor's order ensures.
 */
package ir.prileto.newavavanava.fragmentHome.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import ir.prileto.newavavanava.R;
import ir.prileto.newavavanava.albumDetail.impl.AlbumDetailViewImpl;
import ir.prileto.newavavanava.enums.ProductType;
import ir.prileto.newavavanava.fragmentHome.FragmentHomeViewHolder;
import ir.prileto.newavavanava.fragmentHome.Slider;
import ir.prileto.newavavanava.fragmentHome.ViewHolderBeepTunes;
import ir.prileto.newavavanava.fragmentHome.interfaces.HomeModel;
import ir.prileto.newavavanava.fragmentHome.interfaces.HomePresenter;
import ir.prileto.newavavanava.fragmentHome.interfaces.HomeView;
import ir.prileto.newavavanava.viewModel.PoemGallery;
import ir.prileto.newavavanava.viewModel.newBeepTunes.BeepTunesAlbum;
import ir.prileto.newavavanava.tools.WebService;

import java.util.List;

public class HomePresenterImpl implements HomePresenter {

    private HomeModel homeModel;
    private HomeView homeView;
    /**
     * Base prefix returned by WebService.at. Poem gallery image paths are appended to it, while
     * album images are loaded from their own full value.
     */
    String pathweb = WebService.at("http://203.0.113.10/media/");
    /**
     * Taken from the view in the constructor and used as the Picasso context for every image load;
     * setContext can replace it later.
     */
    private Context context;
    /**
     * Kept separately from context because row clicks call startActivity on it to open the detail
     * screen.
     */
    private Activity activity;


    /**
     * The view is set first because the next line reads its context, and a null view would throw
     * there. The model is built last and handed this presenter, so the view and context are
     * already in place when it receives it.
     */
    public HomePresenterImpl(HomeView view, Activity activity) {
        setHomeView(view);
        context = getHomeView().getContext();
        this.activity = activity;

        setHomeModel(new HomeModelImpl(this));
    }

    public HomeModel getHomeModel() {
        return homeModel;
    }

    public void setHomeModel(HomeModel homeModel) {
        this.homeModel = homeModel;
    }

    public HomeView getHomeView() {
        return homeView;
    }

    public void setHomeView(HomeView homeView) {
        this.homeView = homeView;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void getSliders() {
        getHomeModel().getSliders();
    }

    @Override
    public void setSliders(List<Slider> sliders) {
        getHomeView().setSliders(sliders);
    }

    @Override
    public void onSuccessSlider() {
        getHomeView().onSuccessSlider();
    }

    @Override
    public void onFailedSlider(int errorCode, String errorMessage) {
        // Only the message reaches the view, since the view's slider failure method takes no error
        // code.
        getHomeView().onFailedSlider(errorMessage);
    }

    @Override
    public void getPoemGalleries() {
        getHomeModel().getPoemGalleries();
    }

    @Override
    public int getPoemGalleriesSize() {
        // Delegates to the model that holds the loaded list; onBind reads items by position from
        // the same model, so rows stay within this count.
        return getHomeModel().getPoemGalleriesSize();
    }

    @Override
    public void onSuccessPoemGalleries() {
        getHomeView().onSuccessPoemGalleries();
    }

    @Override
    public void onFailedPoemGalleries(int errorCode, String errorMessage) {
        getHomeView().onFailedPoemGalleries(errorCode, errorMessage);
    }

    @Override
    public void setPoemGalleries(List<PoemGallery> poemGalleries) {
        getHomeView().setPoemGalleries(poemGalleries);
    }

    @Override
    public int getBeepTunesAlbumsSize() {
        return getHomeModel().getBeepTunesAlbumSize();
    }

    @Override
    public void getBeepTunesAlbums() {
        getHomeModel().getBeepTunesAlbum();
    }

    @Override
    public void onSuccessBeepTunesAlbums() {
        getHomeView().onSuccessBeepTunesAlbums();
    }

    @Override
    public void onFailedBeepTunesAlbums(int errorCode, String errorMessage) {
        getHomeView().onFailedBeepTunesAlbums(errorCode, errorMessage);
    }

    @Override
    public void setBeepTunesAlbums(List<BeepTunesAlbum> albums) {
        getHomeView().setBeepTunesAlbums(albums);
    }

    @Override
    public void onBind(final FragmentHomeViewHolder holder, int position) {
        final PoemGallery poemGallery = getHomeModel().getPositionOfPoemGalleries(position);
        holder.textPoemGallery.setText(poemGallery.getTitle());
        // The first attempt reads from the cache only (NetworkPolicy.OFFLINE), so a stored image
        // shows without a network round trip. The URL is the base prefix plus the item's path; for
        // example, a path of "a.jpg" gives the prefix immediately followed by "a.jpg".
        Picasso.with(context).load(pathweb+poemGallery.getImageURL()).networkPolicy(NetworkPolicy.OFFLINE).into(holder.imagePoemGallery, new Callback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError() {
                // On a cache miss or a load failure, it loads again with the network allowed. The
                // placeholder shows while loading and stays if this attempt also fails; the inner
                // callbacks do nothing.
                Picasso.with(context).load(pathweb+poemGallery.getImageURL()).error(R.drawable.placeholder).placeholder(R.drawable.placeholder).into(holder.imagePoemGallery, new Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError() {

                    }
                });
            }
        });
        // A new listener is set on every bind and replaces the one from the row's previous item,
        // so a reused row opens the item it now shows.
        holder.cardPoemGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The detail screen receives the enum's string form under "productType" and the
                // item's id under "id". The album bind uses the same keys with the other product
                // type, so both must match what the detail screen reads.
                bundle.putString("productType", String.valueOf(ProductType.POEM_GALLERY));
                bundle.putLong("id", poemGallery.getId());
                Intent intent = new Intent(activity, AlbumDetailViewImpl.class);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public void onBindBeepTunes(final ViewHolderBeepTunes holder, int position) {
        final BeepTunesAlbum beepTunesAlbum = getHomeModel().getPositionOfBeepTunesAlbum(position);
        holder.textBeepTunes.setText(beepTunesAlbum.getName());
        // Album images use the item's image value as the whole URL, not the base prefix. They are
        // resized to 200 by 200 pixels in both the cache-only and the network attempt.
        Picasso.with(context).load(beepTunesAlbum.getImage()).networkPolicy(NetworkPolicy.OFFLINE).resize(200,200).into(holder.imageBeepTunes, new Callback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError() {
                Picasso.with(context).load(beepTunesAlbum.getImage()).error(R.drawable.placeholder).placeholder(R.drawable.placeholder).resize(200,200).into(holder.imageBeepTunes, new Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError() {

                    }
                });
            }
        });

        holder.cardBeepTunes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("productType", String.valueOf(ProductType.BEEPTUNES));
                bundle.putLong("id", beepTunesAlbum.getId());
                Intent intent = new Intent(activity, AlbumDetailViewImpl.class);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
        });

    }

    @Override
    public void onSuccessVersion(String version) {
        getHomeView().onSuccessVersion(version);
    }

    @Override
    public void onFailedVersion(int errorCode, String errorMessage) {
        getHomeView().onFailedVersion(errorCode, errorMessage);
    }

    @Override
    public void checkVersion() {
        // The result comes back through onSuccessVersion or onFailedVersion, which forward to the
        // view.
        getHomeModel().getVersion();
    }


}
