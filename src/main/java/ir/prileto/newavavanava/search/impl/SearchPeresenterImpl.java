/*
 * Connects the search screen to SearchModelImpl and fills each result row. Search requests go down
 * to the model, and its results and errors come back up to the view, with the numeric error id
 * dropped. Binding a row sizes the image by screen width and turns the untyped result at that
 * position into a PoemGallery, Poem or BeepTunesAlbum for status 0, 1 or 2. It then loads the
 * picture with Picasso, from cache first and then the network, and makes the card open
 * AlbumDetailViewImpl for the matching item.
 */
package ir.prileto.newavavanava.search.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import ir.prileto.newavavanava.R;
import ir.prileto.newavavanava.albumDetail.impl.AlbumDetailViewImpl;
import ir.prileto.newavavanava.enums.ProductType;
import ir.prileto.newavavanava.search.ViewHolderSearch;
import ir.prileto.newavavanava.search.interfaces.SearchModel;
import ir.prileto.newavavanava.search.interfaces.SearchPeresenter;
import ir.prileto.newavavanava.search.interfaces.SearchView;
import ir.prileto.newavavanava.viewModel.Poem;
import ir.prileto.newavavanava.viewModel.PoemGallery;
import ir.prileto.newavavanava.viewModel.newBeepTunes.BeepTunesAlbum;
import ir.prileto.newavavanava.tools.WebService;

import java.util.Collection;

public class SearchPeresenterImpl implements SearchPeresenter {
    private Context context;
    private SearchView searchView;
    private SearchModel searchModel;
    private int status;
    /**
     * Prefix joined to the relative image paths of poem galleries and poems; album images use
     * their own full address.
     */
    private String pathweb = WebService.at("http://203.0.113.10/prileto/");
    private Activity activity;

    public SearchPeresenterImpl(SearchView searchView, int status, Activity activity) {
        this.searchView = searchView;
        this.status = status;
        this.activity = activity;
        this.context = searchView.getContext();
        // The model is built last because its constructor reads getContext(), which needs the
        // context set on the line above.
        searchModel = new SearchModelImpl(this);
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
        searchView.onSuccess();
    }

    @Override
    public void onFailed(int idError, String errorMessage) {
        // Only the message reaches the view; idError, such as the 1000 used for transport
        // failures, is not passed on.
        searchView.onFailed(errorMessage);
    }

    @Override
    public void search(int status, String searchTerm) {
        searchModel.search(status, searchTerm);
    }

    @Override
    public void setSearchList(Collection<?> searchList, int status) {
        searchView.setSearchList(searchList, status);
    }

    @Override
    public void onBindSearchList(final ViewHolderSearch holder, final int position, final int status) {
        // Screen Size
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Reads the real display size in pixels from the activity, which is also needed below to
        // start the detail screen.
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        float density = displayMetrics.density;

        // Smallest width in dp: a 1440x2560 screen at density 2 gives min(720, 1280) = 720, which
        // is not above 720, so the 250 branch applies.
        float smallestWidth = Math.min((width / density), (height / density));

        // Heights are raw pixels, not scaled by density; at 600 dp or less the layout's own height
        // is kept.
        if (smallestWidth > 720)
            ((RelativeLayout.LayoutParams) holder.imageSearch.getLayoutParams()).height = 470;
        else if (smallestWidth > 600)
            ((RelativeLayout.LayoutParams) holder.imageSearch.getLayoutParams()).height = 250;


        // A status other than 0, 1 or 2 leaves the recycled holder's old text, image and click
        // listener in place.
        switch (status) {
            // Poem Gallery
            case 0:
                // convertValue maps the untyped element, such as a parsed JSON map, onto
                // PoemGallery by property names; a new ObjectMapper is created on every bind.
                final PoemGallery poemGallery = new ObjectMapper().convertValue(this.searchModel.getPositionOfSearchList(position), PoemGallery.class);
                holder.textSearch.setText(poemGallery.getTitle());
                // The first load uses NetworkPolicy.OFFLINE, so it succeeds only from Picasso's
                // cache; on a cache miss, onError retries below.
                Picasso.with(context).load(pathweb + poemGallery.getImageURL()).resize(300, 300).networkPolicy(NetworkPolicy.OFFLINE).into(holder.imageSearch, new Callback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError() {
                        // The second try drops the offline policy so the network may be used, and
                        // shows a placeholder while loading and on failure.
                        Picasso.with(context).load(pathweb + poemGallery.getImageURL()).error(R.drawable.placeholder)
                                .resize(300, 300).placeholder(R.drawable.placeholder).into(holder.imageSearch, new Callback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onError() {

                            }
                        });
                    }
                });

                // Setting the listener on each bind replaces the one left by the holder's previous
                // item.
                holder.cardViewSearch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        // The detail screen receives the product type as the enum's string form
                        // and the item id as a long.
                        bundle.putString("productType", String.valueOf(ProductType.POEM_GALLERY));
                        bundle.putLong("id", poemGallery.getId());

                        Intent intent = new Intent(activity.getApplicationContext(), AlbumDetailViewImpl.class);
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                    }
                });
                break;
            // Poem
            case 1:
                final Poem poem = new ObjectMapper().convertValue(this.searchModel.getPositionOfSearchList(position), Poem.class);
                holder.textSearch.setText(poem.getTitle());
                // A poem is shown with its parent gallery's image rather than a picture of its
                // own.
                Picasso.with(context).load(pathweb + poem.getPoemGallery().getImageURL()).resize(300, 300).networkPolicy(NetworkPolicy.OFFLINE).into(holder.imageSearch, new Callback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError() {
                        Picasso.with(context).load(pathweb + poem.getPoemGallery().getImageURL()).error(R.drawable.placeholder)
                                .resize(300, 300).placeholder(R.drawable.placeholder).into(holder.imageSearch, new Callback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onError() {

                            }
                        });
                    }
                });
                holder.cardViewSearch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        // Tapping a poem opens its parent gallery as a POEM_GALLERY, not the poem
                        // itself.
                        bundle.putString("productType", String.valueOf(ProductType.POEM_GALLERY));
                        bundle.putLong("id", poem.getPoemGallery().getId());

                        Intent intent = new Intent(activity.getApplicationContext(), AlbumDetailViewImpl.class);
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                    }
                });
                break;
            // BeepTunes
            case 2:
                final BeepTunesAlbum beepTunesAlbum = new ObjectMapper().convertValue(this.searchModel.getPositionOfSearchList(position), BeepTunesAlbum.class);
                holder.textSearch.setText(beepTunesAlbum.getName());
                // Album images are loaded from getImage as given, without the pathweb prefix.
                Picasso.with(context).load(beepTunesAlbum.getImage()).resize(300, 300).networkPolicy(NetworkPolicy.OFFLINE).into(holder.imageSearch, new Callback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError() {
                        Picasso.with(context).load(beepTunesAlbum.getImage()).error(R.drawable.placeholder)
                                .resize(300, 300).placeholder(R.drawable.placeholder).into(holder.imageSearch, new Callback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onError() {

                            }
                        });
                    }
                });
                holder.cardViewSearch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        // Albums open the same detail screen with type BEEPTUNES and the album id.
                        bundle.putString("productType", String.valueOf(ProductType.BEEPTUNES));
                        bundle.putLong("id", beepTunesAlbum.getId());

                        Intent intent = new Intent(activity.getApplicationContext(), AlbumDetailViewImpl.class);
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                    }
                });
                break;
        }
    }

    /**
     * This and the method below delegate to the model, so both need a successful search to have
     * stored a list first.
     */
    @Override
    public int getSearchListSize() {
        return searchModel.getSearchListSize();
    }

    @Override
    public <T> T getPositionOfSearchList(int position) {
        return searchModel.getPositionOfSearchList(position);
    }
}
