/*
 * Shows a three-column grid of items of one product type, either BeepTunes albums or poem
 * galleries, under a mini player bar that mirrors playback state kept in static fields of
 * MainActivity. onCreate wires the toolbar and the player bar. Then viewContent reads the
 * "productType" and "genres" extras, builds a presenter and asks it for data. Results come back
 * through the list setters and then onSuccess or onFailed. A swipe-to-refresh runs viewContent
 * again. While the activity is resumed, three local broadcast receivers keep the play, pause and
 * title views in step with the player.
 */
package ir.prileto.newavavanava.ProductCategoryDetail.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;

import ir.prileto.newavavanava.ProductCategoryDetail.AdapterProductCategoryDetail;
import ir.prileto.newavavanava.ProductCategoryDetail.interfaces.ProductCategoryDetailPeresenter;
import ir.prileto.newavavanava.ProductCategoryDetail.interfaces.ProductCategoryDetailView;
import ir.prileto.newavavanava.R;
import ir.prileto.newavavanava.enums.ActiveActivity;
import ir.prileto.newavavanava.enums.ProductType;
import ir.prileto.newavavanava.main.MainActivity;
import ir.prileto.newavavanava.playerPoem.impl.PlayerViewImpl;
import ir.prileto.newavavanava.search.impl.SearchViewImpl;
import ir.prileto.newavavanava.viewModel.PoemGallery;
import ir.prileto.newavavanava.viewModel.newBeepTunes.BeepTunesAlbum;
import ir.prileto.newavavanava.viewModel.newBeepTunes.BeepTunesGenres;

import java.util.Set;

/**
 * Serves as the view the presenter reports to and as its own refresh listener, so the swipe
 * gesture arrives in onRefresh below.
 */
public class ProductCategoryDetailViewImpl extends AppCompatActivity implements ProductCategoryDetailView,SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout swipeProductCategoryDetail;
    private RecyclerView recProductCategoryDetail;
    private TextView titleProductCategoryDetail, nameSpotify;
    /**
     * Created with the activity at construction, but each list setter replaces it with a new
     * three-column manager built on the application context before attaching it.
     */
    private GridLayoutManager gridLayoutManager = new GridLayoutManager(ProductCategoryDetailViewImpl.this, 3);
    private RelativeLayout spotifyProductViewDetail, searchCategoryDetail, relProductCategoryDetail;
    private ImageView pauseProductViewDetail, playProductViewDetail;
    private AdapterProductCategoryDetail adapterProductCategoryDetail;
    private ProductCategoryDetailPeresenter productCategoryDetailPeresenter;
    private Bundle bundle;
    private ProductType productType;
    /**
     * Actions the three receivers below listen for through LocalBroadcastManager, only while the
     * activity is between onResume and onPause.
     */
    public static final String ACTION_PLAY = "ir.prileto.newavavanava.productdetail.ACTION_PLAY",
            ACTION_PAUSE = "ir.prileto.newavavanava.productdetail.ACTION_PAUSE",
            ACTION_NEXT = "ir.prileto.newavavanava.productdetail.ACTION_NEXT";

    /**
     * Sends a bare intent that carries only the action, through the Context's sendBroadcast. The
     * play and pause buttons use it.
     */
    public void sendLocalBroadCast(String action) {
        sendBroadcast(new Intent(action));
    }


    public ProductCategoryDetailPeresenter getProductCategoryDetailPeresenter() {
        return productCategoryDetailPeresenter;
    }

    public void setProductCategoryDetailPeresenter(ProductCategoryDetailPeresenter productCategoryDetailPeresenter) {
        this.productCategoryDetailPeresenter = productCategoryDetailPeresenter;
    }

    /**
     * The player bar is checked again here, not only in onCreate, because playback may have
     * started, stopped or changed track while another activity was in front. This screen is also
     * marked active again in MainActivity.activeActivity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MainActivity.activeActivity = ActiveActivity.PRODUCT_CATEGORY_DETAIL;
        // The bar is hidden when no service is bound or the current type is OMEN.
        // MainActivity.activeAudio is read only in the other branch.
        if (!MainActivity.serviceBound || MainActivity.prType == ProductType.OMEN)
            spotifyProductViewDetail.setVisibility(View.GONE);
        else {

            nameSpotify.setText(MainActivity.activeAudio.getTitle());
            spotifyProductViewDetail.setVisibility(View.VISIBLE);
            // Matches the receivers below: when paused, the play button shows and the title is
            // unselected; when playing, the pause button shows and the title is selected.
            if (!MainActivity.isPlaying) {
                nameSpotify.setSelected(false);
                playProductViewDetail.setVisibility(View.VISIBLE);
                pauseProductViewDetail.setVisibility(View.GONE);
            } else {
                nameSpotify.setSelected(true);
                playProductViewDetail.setVisibility(View.GONE);
                pauseProductViewDetail.setVisibility(View.VISIBLE);
            }
        }

        // Register the player state receivers
        IntentFilter filter = new IntentFilter(ACTION_PLAY);
        // Registration here pairs with unregistration in onPause. That way each receiver is
        // registered once per visible period, and no callback touches the views while the activity
        // is in the background.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(onPlay, filter);
        IntentFilter filter1 = new IntentFilter(ACTION_PAUSE);
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(onPause, filter1);
        IntentFilter filter2 = new IntentFilter(ACTION_NEXT);
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(onNext, filter2);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_product_category_detail_view_impl);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle("  ");
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Drawable backArrow = getResources().getDrawable(R.drawable.back);
        // SRC_ATOP keeps the arrow's alpha shape and replaces its colors with black.
        backArrow.setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(backArrow);
        MainActivity.activeActivity = ActiveActivity.PRODUCT_CATEGORY_DETAIL;

        spotifyProductViewDetail = (RelativeLayout) findViewById(R.id.spotifyProductViewDetail);
        playProductViewDetail = (ImageView) findViewById(R.id.playProductViewDetail);
        pauseProductViewDetail = (ImageView) findViewById(R.id.pauseProductViewDetail);
        nameSpotify = (TextView) findViewById(R.id.nameSpotifyProductCategoryDetail);

        // Same visibility rule as in onResume, applied as soon as the bar's views are found.
        if (!MainActivity.serviceBound || MainActivity.prType == ProductType.OMEN) {
            spotifyProductViewDetail.setVisibility(View.GONE);
        } else {
            nameSpotify.setText(MainActivity.activeAudio.getTitle());
            spotifyProductViewDetail.setVisibility(View.VISIBLE);
            if (!MainActivity.isPlaying) {
                nameSpotify.setSelected(false);
                playProductViewDetail.setVisibility(View.VISIBLE);
                pauseProductViewDetail.setVisibility(View.GONE);
            } else {
                nameSpotify.setSelected(true);
                playProductViewDetail.setVisibility(View.GONE);
                pauseProductViewDetail.setVisibility(View.VISIBLE);
            }
        }
        spotifyProductViewDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full player for the track held in MainActivity.activeAudio.
                // productType is passed as the enum's name, so BEEPTUNES becomes "BEEPTUNES", the
                // same form viewContent decodes from its own extras.
                Bundle bundle = new Bundle();
                bundle.putString("productType",String.valueOf(MainActivity.prType));
                bundle.putLong("id", MainActivity.activeAudio.getId());

                Intent intent = new Intent(getApplicationContext(), PlayerViewImpl.class);
                intent.putExtras(bundle);
                // Only BEEPTUNES and POEM_GALLERY add a "parent" extra; any other type starts the
                // player without one.
                switch (MainActivity.prType) {
                    case BEEPTUNES:
                        intent.putExtra("parent", MainActivity.beepTunesAlbum);
                        break;
                    case POEM_GALLERY:
                        intent.putExtra("parent", MainActivity.poemGallery);
                        break;
                }
                startActivity(intent);
            }
        });
        // These buttons only send a broadcast. Their own visibility is not changed here; it
        // changes in the receivers or in onResume.
        playProductViewDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendLocalBroadCast("ir.prileto.newavavanava.ACTION_PLAY");
            }
        });
        pauseProductViewDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendLocalBroadCast("ir.prileto.newavavanava.ACTION_PAUSE");
            }
        });
        // The data-loading part of setup lives in viewContent so that onRefresh can rerun it
        // without redoing the toolbar and player bar wiring.
        viewContent();
    }

    /**
     * Runs again on every refresh. Each call re-reads the extras, builds a new presenter that
     * replaces the old one, shows the spinner and asks for data again. The spinner stays on until
     * onSuccess or onFailed clears it.
     */
    private void viewContent() {
        searchCategoryDetail = (RelativeLayout) findViewById(R.id.searchCategoryDetail);
        searchCategoryDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ProductCategoryDetailViewImpl.this, SearchViewImpl.class));

            }
        });
        titleProductCategoryDetail = (TextView) findViewById(R.id.titleProductCategoryDetail);

        bundle = getIntent().getExtras();
        // By default Jackson converts a string to an enum by constant name, so "POEM_GALLERY"
        // yields ProductType.POEM_GALLERY.
        productType = new ObjectMapper().convertValue(bundle.getString("productType"), ProductType.class);

        // Only BEEPTUNES gets the first title; every other type, POEM_GALLERY included, gets the
        // second.
        if (productType.equals(ProductType.BEEPTUNES))
            titleProductCategoryDetail.setText("موسیقی");
        else
            titleProductCategoryDetail.setText("روایت ادبیات کهن");
        setProductCategoryDetailPeresenter(new ProductCategoryDetailPeresenterImpl(ProductCategoryDetailViewImpl.this, productType, ProductCategoryDetailViewImpl.this));
        recProductCategoryDetail = (RecyclerView) findViewById(R.id.recProductCategoryDetail);
        relProductCategoryDetail = (RelativeLayout) findViewById(R.id.detailLay);
        swipeProductCategoryDetail = (SwipeRefreshLayout) findViewById(R.id.swipeProductCategoryDetail);
        swipeProductCategoryDetail.setOnRefreshListener(this);
        // Turning the spinner on in code does not fire onRefresh. So the first load shows progress
        // without calling viewContent again.
        swipeProductCategoryDetail.setRefreshing(true);
        swipeProductCategoryDetail.setColorSchemeColors(getApplicationContext().getResources().getColor(R.color.colorPrimary));
        // Bundle.get returns null when the caller gave no "genres" extra, and the cast lets that
        // null through to the presenter unchanged.
        getProductCategoryDetailPeresenter().getParent(productType, (BeepTunesGenres) bundle.get("genres"));
    }

    /**
     * Hands the presenter the application context rather than the activity itself.
     */
    @Override
    public Context getContext() {
        return getApplicationContext();
    }

    @Override
    public void onSuccess() {
        swipeProductCategoryDetail.setRefreshing(false);
        // Depends on a list setter having created adapterProductCategoryDetail first. On the first
        // load the field is still null until one of them runs.
        adapterProductCategoryDetail.notifyDataSetChanged();
    }

    @Override
    public void onFailed(String message) {
        swipeProductCategoryDetail.setRefreshing(false);
        Snackbar snackbar = Snackbar.make(relProductCategoryDetail, message, Snackbar.LENGTH_LONG);
        // setLayoutDirection exists from API 17. Only from that level is the snackbar text set
        // right-to-left; older devices keep the default direction.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            TextView snackBarText = (TextView) snackbar.getView().findViewById(android.support.design.R.id.snackbar_text);
            snackBarText.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        snackbar.show();
    }

    @Override
    public void setBeepTunesAlbumList(Set<BeepTunesAlbum> beepTunesAlbumList, ProductType productType) {
        // Each delivery builds a new adapter and layout manager, so a refresh swaps in a fresh
        // grid rather than updating the old adapter. The album path uses the constructor with the
        // extra false argument; the poem path uses the one without it.
        adapterProductCategoryDetail = new AdapterProductCategoryDetail(getProductCategoryDetailPeresenter(), beepTunesAlbumList, productType, false);
        gridLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
        recProductCategoryDetail.setAdapter(adapterProductCategoryDetail);
        recProductCategoryDetail.setLayoutManager(gridLayoutManager);
        // Tells the RecyclerView that item inserts and removals do not change its own size, so it
        // can skip re-laying out itself for them.
        recProductCategoryDetail.setHasFixedSize(true);
    }

    @Override
    public void setPoemGalleryList(Set<PoemGallery> poemGalleryList, ProductType productType) {
        // Same steps as the album setter, with poem galleries as the items.
        adapterProductCategoryDetail = new AdapterProductCategoryDetail(getProductCategoryDetailPeresenter(), poemGalleryList, productType);
        gridLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
        recProductCategoryDetail.setAdapter(adapterProductCategoryDetail);
        recProductCategoryDetail.setLayoutManager(gridLayoutManager);
        recProductCategoryDetail.setHasFixedSize(true);
    }

    /**
     * The gesture has already turned the spinner on. viewContent sets it again and reloads
     * everything from the extras this activity was started with.
     */
    @Override
    public void onRefresh() {
        viewContent();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts as back. The call still falls through to super for every
        // item, and that result is returned.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }
    private BroadcastReceiver onPlay = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Playback started, so pause becomes the available action and the title scrolls.
            nameSpotify.setSelected(true);
            playProductViewDetail.setVisibility(View.GONE);
            pauseProductViewDetail.setVisibility(View.VISIBLE);
        }
    };

    private BroadcastReceiver onPause = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Playback stopped, so play becomes the available action and the title stands still.
            nameSpotify.setSelected(false);
            pauseProductViewDetail.setVisibility(View.GONE);
            playProductViewDetail.setVisibility(View.VISIBLE);
        }
    };
    /**
     * On a track change the new title is read from MainActivity.activeAudio and the pause button
     * is shown, which treats the next track as playing. The title's selected state is left as it
     * was.
     */
    private BroadcastReceiver onNext = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            nameSpotify.setText(MainActivity.activeAudio.getTitle());
            playProductViewDetail.setVisibility(View.GONE);
            pauseProductViewDetail.setVisibility(View.VISIBLE);
        }
    };
    @Override
    protected void onPause() {
        super.onPause();
        // The three receivers registered in onResume are unregistered together when the activity
        // leaves the front.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(onNext);
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(onPlay);
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(onPause);
    }
}
