/*
 * Activity for the "my albums" screen with two tabs, poem gallery and music, shown as a
 * three-column grid. Setup in viewContent reads the redirect status from the launching intent,
 * builds a MyAlbumPeresenterImpl, shows the refresh spinner and asks for the list of the current
 * product type. The presenter stores fetched lists through setPoemGalleryList and
 * setBeepTunesAlbumList, then calls onSuccess, which builds an AdapterMyAlbum for the selected
 * tab; onFailed shows a right-to-left Snackbar instead. Tab clicks switch productType and rebuild
 * the adapter from the stored list without fetching, and pull-to-refresh runs the whole setup
 * again.
 */
package ir.prileto.newavavanava.myAlbums.impl;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;

import ir.prileto.newavavanava.R;
import ir.prileto.newavavanava.enums.ProductType;
import ir.prileto.newavavanava.enums.RedirectStatus;
import ir.prileto.newavavanava.model.BeepTunesAlbumEntity;
import ir.prileto.newavavanava.model.PoemGalleryEntity;
import ir.prileto.newavavanava.myAlbums.AdapterMyAlbum;
import ir.prileto.newavavanava.myAlbums.interfaces.MyAlbumPeresenter;
import ir.prileto.newavavanava.myAlbums.interfaces.MyAlbumView;
import ir.prileto.newavavanava.search.impl.SearchViewImpl;

import java.util.List;

public class MyAlbumViewImpl extends AppCompatActivity implements MyAlbumView, SwipeRefreshLayout.OnRefreshListener {

    private MyAlbumPeresenter myAlbumPeresenter;

    /**
     * These hold the lists passed in by the presenter, one per tab, so switching tabs can reuse
     * them; each stays null until its list has been set.
     */
    private List<PoemGalleryEntity> poemGalleryEntities;
    private List<BeepTunesAlbumEntity> beepTunesAlbumEntities;

    private RecyclerView recMyAlbum;

    private RelativeLayout spotifyMyAlbum, searchMyAlbum;

    private LinearLayout parentMyAlbum;

    private SwipeRefreshLayout swipeMyAlbum;

    /**
     * Created at field initialisation with the activity as context, but replaced by a new
     * three-column manager each time an adapter is installed.
     */
    private GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);

    private TextView poem, music;

    /**
     * The poem gallery tab is selected first; viewContent never resets this, so a refresh
     * refetches whichever tab is selected.
     */
    private ProductType productType=ProductType.POEM_GALLERY;

    private ImageView playMyAlbum, pauseMyAlbum;

    private TextView myAlbumTxt, listIsNull;

    private RedirectStatus redirectStatus;

    private AdapterMyAlbum adapterMyAlbum;

    private Bundle bundle;


    /**
     * The up arrow drawable is tinted black with SRC_ATOP before being set as the home indicator,
     * and viewContent must run after setContentView because it looks up views by id.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_album_view_impl);


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle("  ");

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Drawable upArrow = getResources().getDrawable(R.drawable.back);
        upArrow.setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);

        viewContent();

    }

    /**
     * Called from onCreate and again from onRefresh; each call looks up the views again,
     * re-registers every click listener, makes a new presenter and starts a new fetch.
     */
    private void viewContent() {

        spotifyMyAlbum = (RelativeLayout) findViewById(R.id.spotifyMyAlbum);
        playMyAlbum = (ImageView) findViewById(R.id.playMyAlbum);
        pauseMyAlbum = (ImageView) findViewById(R.id.pauseMyAlbum);
        myAlbumTxt = (TextView) findViewById(R.id.myAlbumTxt);
        poem = (TextView) findViewById(R.id.poem);
        music = (TextView) findViewById(R.id.music);
        listIsNull = (TextView) findViewById(R.id.listIsNull);
        searchMyAlbum = (RelativeLayout) findViewById(R.id.searchMyAlbum);
        searchMyAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(MyAlbumViewImpl.this,SearchViewImpl.class);
                startActivity(intent);
            }
        });

        // The launching intent must carry extras with a "status" string naming a RedirectStatus
        // constant; Jackson's convertValue maps that string to the enum constant by name.
        bundle = getIntent().getExtras();
        redirectStatus = new ObjectMapper().convertValue(bundle.getString("status"), RedirectStatus.class);


        // MY_ALBUM gets one heading and every other status gets the second heading.
        if (redirectStatus.equals(RedirectStatus.MY_ALBUM)) {
            myAlbumTxt.setText("آرشیو های من");
        } else {
            myAlbumTxt.setText("علاقه مندی های من");
        }

        // A new presenter, and with it a new model, replaces the previous one on every call, so
        // results always go to the latest presenter.
        setMyAlbumPeresenter(new MyAlbumPeresenterImpl(this, productType, redirectStatus, this));

        recMyAlbum = (RecyclerView) findViewById(R.id.recMyAlbum);
        parentMyAlbum = (LinearLayout) findViewById(R.id.parentMyAlbum);
        swipeMyAlbum = (SwipeRefreshLayout) findViewById(R.id.swipeMyAlbum);
        swipeMyAlbum.setOnRefreshListener(this);
        // The spinner stays on until onSuccess or onFailed turns it off.
        swipeMyAlbum.setRefreshing(true);
        swipeMyAlbum.setColorSchemeColors(getApplicationContext().getResources().getColor(R.color.colorPrimary));

        // Fetches only the currently selected product type; the other tab's stored list is not
        // refreshed here.
        getMyAlbumPeresenter().getAlbumList(productType,redirectStatus);

        // Switching tabs does not fetch: the adapter is built from whatever poem list was last
        // stored, which may be from an earlier fetch or not yet set.
        poem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                poem.setTextColor(getResources().getColor(R.color.colorPrimary));
                music.setTextColor(getResources().getColor(R.color.white));

                productType = ProductType.POEM_GALLERY;

                adapterMyAlbum = new AdapterMyAlbum(getMyAlbumPeresenter(), poemGalleryEntities, productType, redirectStatus,false);
                // When the adapter reports no items the empty-list message is shown; otherwise it
                // is removed from the layout with GONE.
                if (adapterMyAlbum.getItemCount() == 0) {
                    listIsNull.setText("لیست شما خالی می باشد...!");
                    listIsNull.setVisibility(View.VISIBLE);
                } else {
                    listIsNull.setVisibility(View.GONE);
                }
                // Each tab switch installs a fresh adapter and layout manager, then asks for a
                // full redraw.
                gridLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
                recMyAlbum.setAdapter(adapterMyAlbum);
                recMyAlbum.setLayoutManager(gridLayoutManager);
                recMyAlbum.setHasFixedSize(true);
                adapterMyAlbum.notifyDataSetChanged();

            }
        });

        // Music tab: same steps as the poem tab but with the BEEPTUNES type and the stored album
        // list, and without the extra false argument to the adapter.
        music.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                poem.setTextColor(getResources().getColor(R.color.white));
                music.setTextColor(getResources().getColor(R.color.colorPrimary));

                productType = ProductType.BEEPTUNES;

                adapterMyAlbum = new AdapterMyAlbum(getMyAlbumPeresenter(), beepTunesAlbumEntities, productType, redirectStatus);
                if (adapterMyAlbum.getItemCount() == 0) {
                    listIsNull.setText("لیست شما خالی می باشد...!");
                    listIsNull.setVisibility(View.VISIBLE);
                } else {
                    listIsNull.setVisibility(View.GONE);
                }
                gridLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
                recMyAlbum.setAdapter(adapterMyAlbum);
                recMyAlbum.setLayoutManager(gridLayoutManager);
                recMyAlbum.setHasFixedSize(true);
                adapterMyAlbum.notifyDataSetChanged();
            }
        });

    }

    /**
     * The presenter takes its context from here, so its Picasso loads use the application context
     * rather than this activity.
     */
    @Override
    public Context getContext() {
        return getApplicationContext();
    }

    /**
     * The adapter is chosen by the tab selected when the result arrives, using the list the
     * presenter has stored just before this call.
     */
    @Override
    public void onSuccess() {

        swipeMyAlbum.setRefreshing(false);

        switch (productType) {
            case POEM_GALLERY: {
                adapterMyAlbum = new AdapterMyAlbum(getMyAlbumPeresenter(), poemGalleryEntities, productType, redirectStatus,false);
                break;
            }
            case BEEPTUNES: {
                adapterMyAlbum = new AdapterMyAlbum(getMyAlbumPeresenter(), beepTunesAlbumEntities, productType, redirectStatus);
                break;
            }
        }

        if (adapterMyAlbum.getItemCount() == 0) {
            listIsNull.setText("لیست شما خالی می باشد...!");
            listIsNull.setVisibility(View.VISIBLE);
        } else {
            listIsNull.setVisibility(View.GONE);
        }
        gridLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
        recMyAlbum.setAdapter(adapterMyAlbum);
        recMyAlbum.setLayoutManager(gridLayoutManager);
        recMyAlbum.setHasFixedSize(true);
        adapterMyAlbum.notifyDataSetChanged();

    }

    /**
     * Stops the spinner; the Snackbar is attached to the root layout and lasts LENGTH_LONG.
     */
    @Override
    public void onFailed(String message) {

        swipeMyAlbum.setRefreshing(false);

        Snackbar snackbar = Snackbar.make(parentMyAlbum, message, Snackbar.LENGTH_LONG);
        // setLayoutDirection exists only from API 17, so older devices show the message with the
        // default direction.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            TextView tv = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
            tv.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        snackbar.show();

    }

    /**
     * Keeps a reference to the given list; the productType argument is ignored, and nothing is
     * redrawn until onSuccess or a tab click builds a new adapter.
     */
    @Override
    public void setBeepTunesAlbumList(List<BeepTunesAlbumEntity> beepTunesAlbumEntities, ProductType productType) {
        this.beepTunesAlbumEntities = beepTunesAlbumEntities;
    }

    @Override
    public void setPoemGalleryList(List<PoemGalleryEntity> poemGalleryEntities, ProductType productType) {
        this.poemGalleryEntities = poemGalleryEntities;

    }

    public MyAlbumPeresenter getMyAlbumPeresenter() {
        return myAlbumPeresenter;
    }

    public void setMyAlbumPeresenter(MyAlbumPeresenter myAlbumPeresenter) {
        this.myAlbumPeresenter = myAlbumPeresenter;
    }

    /**
     * Pull-to-refresh repeats the full setup in viewContent, including the spinner and fetch for
     * the current tab.
     */
    @Override
    public void onRefresh() {
        viewContent();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's home button acts like Back; the item is still passed to the superclass
        // afterwards.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
