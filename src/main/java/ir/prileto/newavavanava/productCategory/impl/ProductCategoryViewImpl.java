/*
 * Activity that shows a three-column grid of product categories (genres for one product type,
 * authors for another) and a bottom strip that mirrors the shared player state kept in static
 * fields of MainActivity. onCreate sets up the toolbar and strip, then viewContent reads the
 * product type from the intent, creates a presenter and asks it for the list. The presenter
 * answers through setBeepTunesGenresList or setPoemGalleryAuthorList, which install the adapter,
 * and then onSuccess or onFailed, which stop the refresh spinner. Play and pause taps send
 * broadcasts, and the local receivers registered between onResume and onPause swap the strip's
 * icons.
 */
package ir.prileto.newavavanava.productCategory.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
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

import ir.prileto.newavavanava.R;
import ir.prileto.newavavanava.enums.ActiveActivity;
import ir.prileto.newavavanava.enums.ProductType;
import ir.prileto.newavavanava.playerPoem.impl.PlayerViewImpl;
import ir.prileto.newavavanava.productCategory.AdapterProductCategory;
import ir.prileto.newavavanava.productCategory.interfaces.ProductCategoryPeresenter;
import ir.prileto.newavavanava.productCategory.interfaces.ProductCategoryView;
import ir.prileto.newavavanava.search.impl.SearchViewImpl;
import ir.prileto.newavavanava.viewModel.PoemGalleryAuthor;
import ir.prileto.newavavanava.viewModel.newBeepTunes.BeepTunesGenres;

import java.util.List;

import static ir.prileto.newavavanava.main.MainActivity.activeActivity;
import static ir.prileto.newavavanava.main.MainActivity.activeAudio;
import static ir.prileto.newavavanava.main.MainActivity.beepTunesAlbum;
import static ir.prileto.newavavanava.main.MainActivity.isPlaying;
import static ir.prileto.newavavanava.main.MainActivity.poemGallery;
import static ir.prileto.newavavanava.main.MainActivity.prType;
import static ir.prileto.newavavanava.main.MainActivity.serviceBound;

/**
 * Acts as both the presenter's view callback and the pull-to-refresh listener; a refresh reruns
 * the whole of viewContent.
 */
public class ProductCategoryViewImpl extends AppCompatActivity implements ProductCategoryView, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Actions the receivers in onResume listen for through LocalBroadcastManager; code elsewhere
     * must broadcast exactly these strings locally for the strip to react.
     */
    public static final String ACTION_PLAY = "ir.prileto.newavavanava.product.ACTION_PLAY";
    public static final String ACTION_PAUSE = "ir.prileto.newavavanava.product.ACTION_PAUSE";
    public static final String ACTION_NEXT = "ir.prileto.newavavanava.product.ACTION_NEXT";
    /**
     * Stays null until the presenter calls one of the set...List methods, so that call must come
     * before onSuccess, which dereferences it.
     */
    private AdapterProductCategory adapterProductCategory;
    private GridLayoutManager gridLayoutManager;
    private ProductCategoryPeresenter productCategoryPresenter;
    private RecyclerView recProductCategory;
    private RelativeLayout relProductCategory;
    private RelativeLayout searchCategory;
    private RelativeLayout spotifyProductCategoryView;
    private TextView nameSpotify;
    private SwipeRefreshLayout swipeProductCategory;
    private TextView titleProductCategory;
    private ImageView playProductCategory;
    private ImageView pauseProductCategory;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_category_view);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle("  ");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        Drawable back = getResources().getDrawable(R.drawable.back);
        back.setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(back);
        // Marks this screen as the one in front in the shared state; onResume sets it again
        // because other screens overwrite the same field.
        activeActivity = ActiveActivity.PRODUCT_CATEGORY;

        spotifyProductCategoryView = (RelativeLayout)findViewById(R.id.spotifyProductCategoryView);
        playProductCategory = (ImageView)findViewById(R.id.playProductCategory);
        pauseProductCategory = (ImageView)findViewById(R.id.pauseProductCategory);
        nameSpotify = (TextView)findViewById(R.id.nameSpotifyProductCategory);

        // The strip depends on the shared prType, not on the product type in this screen's intent,
        // and is hidden for OMEN; when shown, activeAudio must be non-null.
        if (serviceBound && prType != ProductType.OMEN) {

            nameSpotify.setText(activeAudio.getTitle());
            spotifyProductCategoryView.setVisibility(View.VISIBLE);

            if (!isPlaying) {
                nameSpotify.setSelected(false);
                playProductCategory.setVisibility(View.VISIBLE);
                pauseProductCategory.setVisibility(View.GONE);
            } else {
                nameSpotify.setSelected(true);
                playProductCategory.setVisibility(View.GONE);
                pauseProductCategory.setVisibility(View.VISIBLE);
            }


        } else
            spotifyProductCategoryView.setVisibility(View.GONE);

        // Opens the player with the shared product type and the current audio id; only BEEPTUNES
        // and POEM_GALLERY add a "parent" extra, and any other type starts the player without one.
        spotifyProductCategoryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("productType", String.valueOf(prType));
                bundle.putLong("id", activeAudio.getId());

                Intent intent = new Intent(getApplicationContext(), PlayerViewImpl.class);
                intent.putExtras(bundle);

                switch (prType) {
                    case BEEPTUNES:
                        intent.putExtra("parent", beepTunesAlbum);
                        break;
                    case POEM_GALLERY:
                        intent.putExtra("parent", poemGallery);
                        break;
                }
                startActivity(intent);
            }
        });

        // The icons are not swapped here; they change only when the onPlay or onPause receiver
        // gets its action.
        playProductCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendLocalBroadCast("ir.prileto.newavavanava.ACTION_PLAY");
            }
        });

        pauseProductCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendLocalBroadCast("ir.prileto.newavavanava.ACTION_PAUSE");
            }
        });

        viewContent();
    }

    /**
     * Runs from onCreate and from onRefresh; each run finds the views again, builds a new
     * presenter and requests the list again. The intent extras must hold a "productType" string,
     * such as "BEEPTUNES", the enum name that String.valueOf produces on the player path.
     */
    private void viewContent() {

        searchCategory = (RelativeLayout)findViewById(R.id.searchCategory);
        searchCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ProductCategoryViewImpl.this, SearchViewImpl.class));
            }
        });

        titleProductCategory = (TextView)findViewById(R.id.titleProductCategory);
        Bundle bundle = getIntent().getExtras();
        ObjectMapper objectMapper = new ObjectMapper();
        // Jackson maps the name string to the enum constant, so "POEM_GALLERY" becomes
        // ProductType.POEM_GALLERY; a name that is not a constant makes convertValue throw.
        ProductType productType = objectMapper.convertValue(bundle.getString("productType"), ProductType.class);

        // BEEPTUNES gets the first fixed title, and every other type gets the second.
        if (productType.equals(ProductType.BEEPTUNES)){
            titleProductCategory.setText("موسیقی");
        }
        else {
            titleProductCategory.setText("روایت ادبیات کهن");
        }

        setProductCategoryPresenter(new ProductCategoryPeresenterImpl(this, productType, this));
        recProductCategory = (RecyclerView) findViewById(R.id.recProductCategory);
        relProductCategory = (RelativeLayout) findViewById(R.id.relProductCategory);
        swipeProductCategory = (SwipeRefreshLayout) findViewById(R.id.swipeProductCategory);
        swipeProductCategory.setOnRefreshListener(this);
        // The spinner stays on until the presenter reports back through onSuccess or onFailed.
        swipeProductCategory.setRefreshing(true);
        swipeProductCategory.setColorSchemeColors(getApplicationContext().getResources().getColor(R.color.colorPrimary));

        // Nothing returns here; the data comes back through the set...List callbacks and then
        // onSuccess or onFailed.
        getProductCategoryPresenter().getParent(productType);
    }

    /**
     * Hands the presenter the application context, which outlives this activity.
     */
    @Override
    public Context getContext() {
        return getApplicationContext();
    }

    @Override
    public void onSuccess() {
        swipeProductCategory.setRefreshing(false);
        adapterProductCategory.notifyDataSetChanged();
    }

    /**
     * Stops the spinner and shows the error for a few seconds in a snackbar anchored to the root
     * layout.
     */
    @Override
    public void onFailed(String error) {
        swipeProductCategory.setRefreshing(false);
        Snackbar snackbar = Snackbar
                .make(relProductCategory, error, Snackbar.LENGTH_LONG);
        // Layout direction only exists from API 17, so the right-to-left text direction is applied
        // only on those versions.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
            textView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        snackbar.show();
    }

    /**
     * Each call builds a new adapter and layout manager, so a refresh replaces the grid's contents
     * rather than appending to them. Three is the number of columns.
     */
    @Override
    public void setBeepTunesGenresList(List<BeepTunesGenres> beepTunesGenresList, ProductType productType) {
        adapterProductCategory = new AdapterProductCategory(getProductCategoryPresenter(), beepTunesGenresList, productType, false);
        gridLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
        recProductCategory.setAdapter(adapterProductCategory);
        recProductCategory.setLayoutManager(gridLayoutManager);
        recProductCategory.setHasFixedSize(true);
    }

    @Override
    public void setPoemGalleryAuthorList(List<PoemGalleryAuthor> poemGalleryAuthorList, ProductType productType) {
        // Same grid setup as the genre list, using the adapter's constructor that takes no boolean
        // argument.
        adapterProductCategory = new AdapterProductCategory(getProductCategoryPresenter(), poemGalleryAuthorList, productType);
        gridLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
        recProductCategory.setAdapter(adapterProductCategory);
        recProductCategory.setLayoutManager(gridLayoutManager);
        recProductCategory.setHasFixedSize(true);
    }

    /**
     * Pull-to-refresh starts over from viewContent, including a new presenter and a fresh request.
     */
    @Override
    public void onRefresh() {
        viewContent();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts like the back button; the item is still passed to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Playback may have changed while the screen was hidden, so the strip is rebuilt from the
     * shared state before the receivers start listening again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        activeActivity = ActiveActivity.PRODUCT_CATEGORY;
        if (serviceBound && prType != ProductType.OMEN) {

            nameSpotify.setText(activeAudio.getTitle());
            spotifyProductCategoryView.setVisibility(View.VISIBLE);

            if (!isPlaying) {
                nameSpotify.setSelected(false);
                playProductCategory.setVisibility(View.VISIBLE);
                pauseProductCategory.setVisibility(View.GONE);
            } else {
                nameSpotify.setSelected(true);
                playProductCategory.setVisibility(View.GONE);
                pauseProductCategory.setVisibility(View.VISIBLE);
            }


        } else
            spotifyProductCategoryView.setVisibility(View.GONE);

        // Registered here and removed in onPause, so the strip reacts only while the screen is in
        // front.
        IntentFilter intentFilter = new IntentFilter(ACTION_PLAY);
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(onPlay, intentFilter);

        IntentFilter intentFilter1 = new IntentFilter(ACTION_PAUSE);
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(onPause, intentFilter1);

        IntentFilter intentFilter2 = new IntentFilter(ACTION_NEXT);
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(onNext, intentFilter2);
    }

    /**
     * Uses the Context's sendBroadcast, so the intent goes through the system broadcast route and
     * not through LocalBroadcastManager, where this screen's receivers are registered.
     */
    public void sendLocalBroadCast(String action){
        Intent  intent = new Intent(action);
        sendBroadcast(intent);
    }

    /**
     * Puts the strip in its playing state: title selected, pause icon shown, play icon hidden.
     */
    private BroadcastReceiver onPlay = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            nameSpotify.setSelected(true);
            playProductCategory.setVisibility(View.GONE);
            pauseProductCategory.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Puts the strip in its paused state, the reverse of onPlay.
     */
    private BroadcastReceiver onPause = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            nameSpotify.setSelected(false);
            pauseProductCategory.setVisibility(View.GONE);
            playProductCategory.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Reads the new track's title from the shared activeAudio at receive time and shows the pause
     * icon, treating the next track as playing.
     */
    private BroadcastReceiver onNext = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            nameSpotify.setText(activeAudio.getTitle());
            playProductCategory.setVisibility(View.GONE);
            pauseProductCategory.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Getter and setter give viewContent and the adapter constructors a single place to read the
     * current presenter.
     */
    public ProductCategoryPeresenter getProductCategoryPresenter() {
        return productCategoryPresenter;
    }

    public void setProductCategoryPresenter(ProductCategoryPeresenter productCategoryPresenter) {
        this.productCategoryPresenter = productCategoryPresenter;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // These receivers are registered in onResume and removed here, when the screen leaves the
        // front; onResume brings the strip up to date again.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(onNext);
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(onPlay);
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(onPause);
    }
}
