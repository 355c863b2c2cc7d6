/*
 * Shows one album's detail screen, either a poem gallery or a BeepTunes album, chosen by the
 * "productType" and "id" extras of the launching intent. On create and on each swipe refresh,
 * viewContent builds a presenter and asks it whether the album is purchased; a successful check
 * leads to the album fetch, which arrives through setPoemGallery or setBeepTunesAlbum and then
 * onSuccess. The buy button either starts a payment, opening the returned URL in a browser, or
 * queues every track with DownloadManager once the album is owned. A mini-player bar mirrors
 * static playback state held in MainActivity, and play, pause and next broadcasts keep it current
 * while the screen is resumed.
 */
package ir.prileto.newavavanava.albumDetail.impl;

import android.app.Dialog;
import android.app.DownloadManager;
import android.app.DownloadManager.Request;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import ir.prileto.newavavanava.R;
import ir.prileto.newavavanava.albumDetail.AlbumDetailAdapter;
import ir.prileto.newavavanava.albumDetail.interfaces.AlbumDetailPeresenter;
import ir.prileto.newavavanava.albumDetail.interfaces.AlbumDetailView;
import ir.prileto.newavavanava.enums.ActiveActivity;
import ir.prileto.newavavanava.enums.ProductType;
import ir.prileto.newavavanava.fragmentHome.impl.FragmentHomeViewImpl;
import ir.prileto.newavavanava.main.MainActivity;
import ir.prileto.newavavanava.model.BeepTunesAlbumEntity;
import ir.prileto.newavavanava.model.PoemGalleryEntity;
import ir.prileto.newavavanava.playerPoem.impl.PlayerViewImpl;
import ir.prileto.newavavanava.search.impl.SearchViewImpl;
import ir.prileto.newavavanava.tools.BlurTransformation;
import ir.prileto.newavavanava.viewModel.Poem;
import ir.prileto.newavavanava.viewModel.PoemGallery;
import ir.prileto.newavavanava.viewModel.newBeepTunes.BeepTunesAlbum;
import ir.prileto.newavavanava.viewModel.newBeepTunes.BeepTunesTrack;
import ir.prileto.newavavanava.tools.WebService;

import java.io.File;

/**
 * Acts as the view of the album-detail presenter and as its own pull-to-refresh listener; the
 * presenter reports results back through the AlbumDetailView callbacks below.
 */
public class AlbumDetailViewImpl extends AppCompatActivity implements AlbumDetailView, SwipeRefreshLayout.OnRefreshListener
{

    private ImageView backgroundBlur;
    private boolean isActive, isOtpActive;
    private boolean isPurchased;
    /**
     * Created once with the activity as context and handed to the RecyclerView again on each data
     * load, so a refresh reuses the same instance.
     */
    private LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
    private RecyclerView recAlbumDetail;
    private SwipeRefreshLayout swipeAlbumDetail;
    private AlbumDetailAdapter albumDetailAdapter;
    private ImageView albumDetailImage, starAlbumDetail, svgInfo;
    private TextView nameAlbumDetail, priceAlbumDetail, titleAlbumDetail, infoAlbumDetail, nameSpotify;
    private RelativeLayout searchAlbumDetail, parentName, spotifyAlbumDetail;
    private FloatingActionButton buy;
    private AlbumDetailPeresenter albumDetailPeresenter;
    private CardView cardView;
    /**
     * Starts as an empty object so getPoemGallery and getBeepTunesAlbum never return null before
     * the presenter delivers data; the setters replace these references.
     */
    private PoemGallery poemGallery = new PoemGallery();
    private BeepTunesAlbum beepTunesAlbum = new BeepTunesAlbum();
    /**
     * Base URL for poem-gallery images and poem audio, which are relative paths appended to it;
     * BeepTunes images and tracks are used as full URLs taken from the model.
     */
    private String pathweb = WebService.at("http://203.0.113.10/prileto/");
    private LinearLayout parentAlbumDetail;
    private ProductType productType;
    private ImageView playSpotify, pauseSpotify;

    /**
     * Actions the three receivers below are registered for in onResume.
     */
    public static final String ACTION_PLAY = "ir.prileto.newavavanava.Album.ACTION_PLAY";
    public static final String ACTION_PAUSE = "ir.prileto.newavavanava.Album.ACTION_PAUSE";
    public static final String ACTION_NEXT = "ir.prileto.newavavanava.Album.ACTION_NEXT";

    /**
     * Despite its name this sends through Context.sendBroadcast, not LocalBroadcastManager; the
     * play and pause buttons pass action strings that differ from the ACTION_* constants this
     * activity listens for.
     */
    public void sendLocalBroadCast(String action){
        Intent intent = new Intent(action);
        sendBroadcast(intent);
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        MainActivity.activeActivity =ActiveActivity.ALBUM_DETAIL;
        // The bar is refreshed here as well as in onCreate, because playback may have started,
        // paused or changed track while another screen was in front; it stays hidden when no
        // service is bound or the current product type is OMEN.
        if(MainActivity.serviceBound && MainActivity.prType != ProductType.OMEN) {
            nameSpotify.setText(MainActivity.activeAudio.getTitle());
            spotifyAlbumDetail.setVisibility(View.VISIBLE);
            if(!MainActivity.isPlaying) {
                nameSpotify.setSelected(false);
                playSpotify.setVisibility(View.VISIBLE);
                pauseSpotify.setVisibility(View.GONE);
            } else {
                nameSpotify.setSelected(true);
                playSpotify.setVisibility(View.GONE);
                pauseSpotify.setVisibility(View.VISIBLE);
            }
        } else {
            spotifyAlbumDetail.setVisibility(View.GONE);
        }
        // The receivers are registered on LocalBroadcastManager at every resume and unregistered
        // in onPause.
        IntentFilter filter = new IntentFilter(ACTION_PLAY);
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(onPlay, filter);
        IntentFilter filter1 = new IntentFilter(ACTION_PAUSE);
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(onPause, filter1);
        IntentFilter filter2 = new IntentFilter(ACTION_NEXT);
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(onNext, filter2);
    }

    public AlbumDetailPeresenter getAlbumDetailPeresenter()
    {
        return albumDetailPeresenter;
    }

    public void setAlbumDetailPeresenter(AlbumDetailPeresenter albumDetailPeresenter)
    {
        this.albumDetailPeresenter = albumDetailPeresenter;
    }

    /**
     * Sets up the toolbar with a black-tinted back arrow, the mini-player bar and its click
     * handlers, then hands off to viewContent, which owns all album-specific setup.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_detail_view_impl);
        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        myToolbar.setTitle(" ");

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Drawable drawable = getResources().getDrawable(R.drawable.back);
        drawable.setColorFilter(this.getResources().getColor(R.color.black), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(drawable);

        // Records this screen as the active one in shared static state, the same value onResume
        // writes again.
        MainActivity.activeActivity = ActiveActivity.ALBUM_DETAIL;
        playSpotify = (ImageView) findViewById(R.id.playAlbumDetail);
        pauseSpotify = (ImageView) findViewById(R.id.pauseAlbumDetail);
        spotifyAlbumDetail = (RelativeLayout) findViewById(R.id.spotifyAlbumDetail);
        nameSpotify = (TextView) findViewById(R.id.nameSpotify);
        // Same visibility rules as onResume: the title shows MainActivity.activeAudio, and play or
        // pause is shown depending on MainActivity.isPlaying.
        if(MainActivity.serviceBound && MainActivity.prType != ProductType.OMEN) {
            nameSpotify.setText(MainActivity.activeAudio.getTitle());
            spotifyAlbumDetail.setVisibility(View.VISIBLE);
            if(!MainActivity.isPlaying) {
                nameSpotify.setSelected(false);
                playSpotify.setVisibility(View.VISIBLE);
                pauseSpotify.setVisibility(View.GONE);
            } else {
                nameSpotify.setSelected(true);
                playSpotify.setVisibility(View.GONE);
                pauseSpotify.setVisibility(View.VISIBLE);
            }
        } else {
            spotifyAlbumDetail.setVisibility(View.GONE);
        }

        // Tapping the bar opens the full player for the item currently playing, using
        // MainActivity's static product type and audio id rather than this screen's album.
        spotifyAlbumDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("productType", String.valueOf(MainActivity.prType));
                bundle.putLong("id", MainActivity.activeAudio.getId());

                Intent intent = new Intent(getApplicationContext(), PlayerViewImpl.class);
                intent.putExtras(bundle);
                // Only BEEPTUNES and POEM_GALLERY attach a "parent" extra; any other product type
                // reaches the player without one.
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
        playSpotify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                sendLocalBroadCast("ir.prileto.newavavanava.ACTION_PLAY");
            }
        });
        pauseSpotify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                sendLocalBroadCast("ir.prileto.newavavanava.ACTION_PAUSE");
            }
        });

        // Runs after the toolbar and player bar are bound, since viewContent binds only the album
        // views.
        viewContent();
    }

    /**
     * Binds the album views, sizes the cover for the screen, creates a fresh presenter and starts
     * the purchase check; onRefresh calls it again, so every refresh repeats all of this,
     * including creating a new presenter.
     */
    private void viewContent()
    {
        searchAlbumDetail = (RelativeLayout) findViewById(R.id.searchAlbumDetail);
        searchAlbumDetail.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                startActivity(new Intent(AlbumDetailViewImpl.this, SearchViewImpl.class));
            }
        });

        // The extras bundle must carry "productType" and "id"; a launch without extras fails here.
        Bundle bundle = this.getIntent().getExtras();
        ObjectMapper mapper = new ObjectMapper();
        // Jackson converts the string to the ProductType constant whose name matches it, for
        // example "POEM_GALLERY" to ProductType.POEM_GALLERY.
        productType = mapper.convertValue(bundle.getString("productType"), ProductType.class);

        buy = (FloatingActionButton) findViewById(R.id.buy);
        albumDetailImage = (ImageView) findViewById(R.id.albumDetailImage);
        priceAlbumDetail = (TextView) findViewById(R.id.priceAlbumDetail);
        titleAlbumDetail = (TextView) findViewById(R.id.albumDetailTitle);
        backgroundBlur = (ImageView) findViewById(R.id.backgroundBlur);
        cardView = (CardView) findViewById(R.id.parentImage);
        parentName = (RelativeLayout) findViewById(R.id.parentName);
        starAlbumDetail = (ImageView) findViewById(R.id.starAlbumDetail);
        svgInfo = (ImageView) findViewById(R.id.svgInfo);
        infoAlbumDetail = (TextView) findViewById(R.id.infoAlbumDetail);

        // Screen size in dp is pixels divided by density. For a 1080x1920 px screen at density 3.0
        // that is 360x640 dp, so the smaller side is 360 and neither branch below runs; a
        // 1600x2560 px tablet at density 2.0 gives 800 dp and takes the first branch.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        float density = displayMetrics.density;
        float dpHeight = height / density;
        float dpWidth = width / density;
        float smallerDimension = Math.min(dpWidth, dpHeight);

        // Larger cover (and buy button) on big screens
        if (smallerDimension > 720) {
            // These sizes are written straight into the existing layout params, so they are pixel
            // values, not dp.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cardView.getLayoutParams();
            params.height = 500;
            params.width = 500;

            CoordinatorLayout.LayoutParams fabParams = (CoordinatorLayout.LayoutParams) buy.getLayoutParams();
            fabParams.width = 130;
            fabParams.height = 130;

        } else if (smallerDimension > 600){
            // Between 600 and 720 dp the cover gets a 300x500 px box and the name block is pushed
            // down by an 85 px top margin; the buy button keeps its layout size.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cardView.getLayoutParams();
            params.height = 500;
            params.width = 300;
            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) parentName.getLayoutParams();
            params1.topMargin = 85;
        }

        // The activity is passed twice, once as Context and once as AlbumDetailView, and
        // productType is fixed into the presenter at creation.
        setAlbumDetailPeresenter(new AlbumDetailPeresenterImpl(this, productType, this));

        getAlbumDetailPeresenter().isActive();
        getAlbumDetailPeresenter().isOtpActive();
        long id = this.getIntent().getExtras().getLong("id");
        // Starts the load chain: the presenter answers through isPurchasedResponse and then
        // onSuccessIsPurchased or onFailedIsPurchased, and only the success path goes on to fetch
        // the album.
        getAlbumDetailPeresenter().isPurchased(id, productType);


        recAlbumDetail = (RecyclerView) findViewById(R.id.recDetailAlbum);
        nameAlbumDetail = (TextView) findViewById(R.id.nameAlbumDetail);
        parentAlbumDetail = (LinearLayout) findViewById(R.id.albumParent);
        swipeAlbumDetail = (SwipeRefreshLayout) findViewById(R.id.swipeAlbumDetail);
        swipeAlbumDetail.setOnRefreshListener(this);
        // The spinner stays on until onSuccess, onFailed, onFailedIsPurchased or the non-10000
        // branch of onFailedPayment turns it off.
        swipeAlbumDetail.setRefreshing(true);
        swipeAlbumDetail.setColorSchemeColors(getApplicationContext().getResources().getColor(R.color.colorPrimary));
        // The star only starts out full when the album is already a favorite; it is never reset to
        // blank here, so across refreshes a full star stays full until the toggle in onSuccess
        // changes it.
        switch (productType)
        {
            case BEEPTUNES:
                if (albumDetailPeresenter.getBeepTunesAlbumInFavorit(this.getIntent().getExtras().getLong("id")))
                {
                    starAlbumDetail.setImageResource(R.drawable.star_full);
                }
                break;
            case POEM_GALLERY:
                if (albumDetailPeresenter.getPoemGalleryInFavorit(this.getIntent().getExtras().getLong("id")))
                {
                    starAlbumDetail.setImageResource(R.drawable.star_full);
                }
                break;
        }
    }

    @Override
    public PoemGallery getPoemGallery ()
    {
        return poemGallery;
    }

    @Override
    public BeepTunesAlbum getBeepTunesAlbum ()
    {
        return beepTunesAlbum;
    }

    public ProductType getProductType()
    {
        return productType;
    }

    public void setProductType(ProductType productType)
    {
        this.productType = productType;
    }

    /**
     * Returns the application context, not the activity, so callers cannot use it for UI that
     * needs an activity window.
     */
    @Override
    public Context getContext()
    {
        return getApplicationContext();
    }

    /**
     * Must follow setPoemGallery or setBeepTunesAlbum, since albumDetailAdapter is assigned only
     * there; the star and buy listeners are attached only here, so both do nothing until a load
     * has succeeded.
     */
    @Override
    public void onSuccess()
    {
        swipeAlbumDetail.setRefreshing(false);
        albumDetailAdapter.notifyDataSetChanged();
        starAlbumDetail.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                switch (productType)
                {
                    case BEEPTUNES:
                        // Membership is checked and removed by the intent id, while an added
                        // favorite is built from the loaded album's own id, name and image.
                        if (albumDetailPeresenter.getBeepTunesAlbumInFavorit(getIntent().getExtras().getLong("id")))
                        {
                            albumDetailPeresenter.removeBeepTunesAlbumFromFavorit(getIntent().getExtras().getLong("id"));
                            starAlbumDetail.setImageResource(R.drawable.star_blank);
                        }
                        else
                        {
                            BeepTunesAlbumEntity beepTunesAlbumEntity = new BeepTunesAlbumEntity(beepTunesAlbum.getId(), beepTunesAlbum.getName(), beepTunesAlbum.getImage());
                            albumDetailPeresenter.addBeepTunesAlbumToFavorit(beepTunesAlbumEntity);
                            starAlbumDetail.setImageResource(R.drawable.star_full);
                        }
                        break;
                    case POEM_GALLERY:
                        if (albumDetailPeresenter.getPoemGalleryInFavorit(getIntent().getExtras().getLong("id")))
                        {
                            albumDetailPeresenter.removePoemGalleryFromFavorit(getIntent().getExtras().getLong("id"));
                            starAlbumDetail.setImageResource(R.drawable.star_blank);
                        }
                        else
                        {
                            PoemGalleryEntity poemGalleryEntity = new PoemGalleryEntity(poemGallery.getId(), poemGallery.getTitle(), poemGallery.getImageURL());
                            albumDetailPeresenter.addPoemGalleryToFavorit(poemGalleryEntity);
                            starAlbumDetail.setImageResource(R.drawable.star_full);
                        }
                        break;
                }
            }
        });
        buy.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                // isPurchased is set by isPurchasedResponse; when it is false, tapping buy asks
                // the presenter for a payment URL, which comes back through setPaymentGatewayUrl.
                if(isPurchased)
                {
                    switch (productType)
                    {
                        case BEEPTUNES:
                            downloadBeepTunesList(beepTunesAlbum);
                            break;
                        case POEM_GALLERY:
                            downloadPoemList(poemGallery);
                            break;
                    }
                }
                else {
                    albumDetailPeresenter.getPaymentGateway(getIntent().getExtras().getLong("id"), productType);
                }
            }
        });
    }

    /**
     * Error code 401 signs the user out through FragmentHomeViewImpl.signOut; any other code shows
     * the message with right-to-left text.
     */
    @Override
    public void onFailed(int errorCode, String message)
    {
        swipeAlbumDetail.setRefreshing(false);
        if (errorCode == 401)
        {
            FragmentHomeViewImpl.signOut(this);
        }
        else
        {
            Snackbar snackbar = Snackbar
                    .make(parentAlbumDetail, message, Snackbar.LENGTH_LONG);
            // Here show() sits inside the version check, so below API 17 the spinner stops but no
            // message appears.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            {
                View snackBarView = snackbar.getView();
                TextView textView = (TextView) snackBarView.findViewById(R.id.snackbar_text);
                textView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                snackbar.show();
            }
        }
    }

    /**
     * Fills the screen for a poem gallery: cover, blurred background, description dialogs, price,
     * title and a new adapter over the poem list.
     */
    @Override
    public void setPoemGallery(final PoemGallery poemGallery, ProductType productType)
    {
        this.poemGallery = poemGallery;

        // Each image is first tried from Picasso's cache only (NetworkPolicy.OFFLINE); only when
        // that fails does onError reload from the network, with a placeholder while loading and on
        // error.
        Picasso.with(getApplicationContext()).load(pathweb + poemGallery.getImageURL()).networkPolicy(NetworkPolicy.OFFLINE).resize(400, 400).into(albumDetailImage, new Callback()
        {
            @Override
            public void onSuccess()
            {

            }

            @Override
            public void onError()
            {
                Picasso.with(getApplicationContext()).load(pathweb + poemGallery.getImageURL()).error(R.drawable.placeholder).placeholder(R.drawable.placeholder).resize(400, 400).into(albumDetailImage, new Callback()
                {
                    @Override
                    public void onSuccess()
                    {

                    }

                    @Override
                    public void onError()
                    {

                    }
                });
            }
        });

        // The blurred background follows the same cache-then-network pattern, with no resize and
        // no placeholder.
        Picasso.with(getApplicationContext()).load(pathweb + poemGallery.getImageURL()).networkPolicy(NetworkPolicy.OFFLINE).transform(new BlurTransformation(getApplicationContext())).into(backgroundBlur, new Callback()
        {
            @Override
            public void onSuccess()
            {

            }

            @Override
            public void onError()
            {
                Picasso.with(getApplicationContext()).load(pathweb + poemGallery.getImageURL()).transform(new BlurTransformation(getApplicationContext())).into(backgroundBlur, new Callback()
                {
                    @Override
                    public void onSuccess()
                    {

                    }

                    @Override
                    public void onError()
                    {

                    }
                });
            }
        });

        // The info text and the info icon open the same title-less dialog with a transparent
        // window background, showing the gallery description.
        infoAlbumDetail.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                final Dialog dialog = new Dialog(AlbumDetailViewImpl.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                dialog.setContentView(R.layout.custom_dialog_album_info);

                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                TextView textView = (TextView) dialog.findViewById(R.id.text_info);
                textView.setText(poemGallery.getDescription());
                dialog.show();
            }
        });

        svgInfo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                final Dialog dialog = new Dialog(AlbumDetailViewImpl.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                dialog.setContentView(R.layout.custom_dialog_album_info);

                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                TextView textView = (TextView) dialog.findViewById(R.id.text_info);
                textView.setText(poemGallery.getDescription());
                dialog.show();
            }
        });

        // The info controls are only made visible, never hidden, so on a refresh they keep
        // whatever visibility an earlier load gave them.
        if (!this.poemGallery.getDescription().isEmpty())
        {
            svgInfo.setVisibility(View.VISIBLE);
            infoAlbumDetail.setVisibility(View.VISIBLE);
        }

        // The price is the number followed by a fixed currency suffix.
        priceAlbumDetail.setText(poemGallery.getPrice() + " \u0631\u06cc\u0627\u0644");
        nameAlbumDetail.setText(poemGallery.getTitle());
        titleAlbumDetail.setText(poemGallery.getTitle());

        recAlbumDetail.setLayoutManager(linearLayoutManager);
        // A new adapter is built on each load and replaces the previous one; onSuccess then
        // notifies this instance.
        albumDetailAdapter = new AlbumDetailAdapter(getAlbumDetailPeresenter(), poemGallery.getPoemList(), productType, false);
        recAlbumDetail.setAdapter(albumDetailAdapter);
        recAlbumDetail.getAdapter().notifyDataSetChanged();
        recAlbumDetail.setHasFixedSize(true);

    }

    /**
     * BeepTunes counterpart of setPoemGallery; it differs in using the image as a full URL, a
     * 300x300 cover, a null check on the description instead of an empty check, and a track-list
     * adapter built without the extra boolean argument.
     */
    @Override
    public void setBeepTunesAlbum(final BeepTunesAlbum beepTunesAlbum, ProductType productType)
    {
        this.beepTunesAlbum = beepTunesAlbum;

        Picasso.with(getApplicationContext()).load(beepTunesAlbum.getImage()).networkPolicy(NetworkPolicy.OFFLINE).resize(300, 300).into(albumDetailImage, new Callback()
        {
            @Override
            public void onSuccess()
            {

            }

            @Override
            public void onError()
            {
                Picasso.with(getApplicationContext()).load(beepTunesAlbum.getImage()).error(R.drawable.placeholder).placeholder(R.drawable.placeholder).resize(300, 300).into(albumDetailImage, new Callback()
                {
                    @Override
                    public void onSuccess()
                    {

                    }

                    @Override
                    public void onError()
                    {

                    }
                });
            }
        });

        Picasso.with(getApplicationContext()).load(beepTunesAlbum.getImage()).networkPolicy(NetworkPolicy.OFFLINE).transform(new BlurTransformation(getApplicationContext())).into(backgroundBlur, new Callback()
        {
            @Override
            public void onSuccess()
            {

            }

            @Override
            public void onError()
            {
                Picasso.with(getApplicationContext()).load(beepTunesAlbum.getImage()).transform(new BlurTransformation(getApplicationContext())).into(backgroundBlur, new Callback()
                {
                    @Override
                    public void onSuccess()
                    {

                    }

                    @Override
                    public void onError()
                    {

                    }
                });
            }
        });

        // A non-null but empty description still shows the info controls.
        if (this.beepTunesAlbum.getDescription() != null)
        {
            svgInfo.setVisibility(View.VISIBLE);
            infoAlbumDetail.setVisibility(View.VISIBLE);
        }

        infoAlbumDetail.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                final Dialog dialog = new Dialog(AlbumDetailViewImpl.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                dialog.setContentView(R.layout.custom_dialog_album_info);

                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                TextView textView = (TextView) dialog.findViewById(R.id.text_info);
                textView.setText(beepTunesAlbum.getDescription());
                dialog.show();
            }
        });

        svgInfo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                final Dialog dialog = new Dialog(AlbumDetailViewImpl.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                dialog.setContentView(R.layout.custom_dialog_album_info);

                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                TextView textView = (TextView) dialog.findViewById(R.id.text_info);
                textView.setText(beepTunesAlbum.getDescription());
                dialog.show();
            }
        });

        titleAlbumDetail.setText(beepTunesAlbum.getName());
        priceAlbumDetail.setText(beepTunesAlbum.getFinalPrice() + " \u0631\u06cc\u0627\u0644");
        nameAlbumDetail.setText(beepTunesAlbum.getName());

        recAlbumDetail.setLayoutManager(linearLayoutManager);
        albumDetailAdapter = new AlbumDetailAdapter(getAlbumDetailPeresenter(), beepTunesAlbum.getBeepTunesTrackList(), productType);
        recAlbumDetail.setAdapter(albumDetailAdapter);
        recAlbumDetail.getAdapter().notifyDataSetChanged();
        recAlbumDetail.setHasFixedSize(true);
    }

    /**
     * Hands the payment URL to whichever app handles ACTION_VIEW for it, usually a browser, and
     * leaves this screen in the back stack.
     */
    @Override
    public void setPaymentGatewayUrl(String url)
    {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    @Override
    public void onSuccessPayment()
    {

    }

    /**
     * For code 10000 the exact message "PaymentGateway Error" selects one fixed text and any other
     * message selects the second; only the branch for other codes turns off the refresh spinner.
     */
    @Override
    public void onFailedPayment(int errorCode, String message)
    {
        if (errorCode == 10000)
        {
            if ("PaymentGateway Error".equals(message))
            {
                Snackbar snackbar = Snackbar
                        .make(parentAlbumDetail, "\u062e\u0637\u0627 \u062f\u0631 \u0627\u062a\u0635\u0627\u0644 \u0628\u0647 \u062f\u0631\u06af\u0627\u0647 \u060c \u0644\u0637\u0641\u0627 \u062f\u0648\u0628\u0627\u0631\u0647 \u062a\u0644\u0627\u0634 \u06a9\u0646\u06cc\u062f", Snackbar.LENGTH_LONG);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                {
                    View snackBarView = snackbar.getView();
                    TextView textView = (TextView) snackBarView.findViewById(R.id.snackbar_text);
                    textView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                }
                snackbar.show();
            }
            else
            {
                Snackbar snackbar = Snackbar
                        .make(parentAlbumDetail, "\u0627\u06cc\u0646 \u0645\u062d\u0635\u0648\u0644 \u0642\u0628\u0644\u0627 \u062e\u0631\u06cc\u062f\u0627\u0631\u06cc \u0634\u062f\u0647 \u0627\u0633\u062a", Snackbar.LENGTH_LONG);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                {
                    View snackBarView = snackbar.getView();
                    TextView textView = (TextView) snackBarView.findViewById(R.id.snackbar_text);
                    textView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                }
                snackbar.show();
            }
        }
        else
        {
            swipeAlbumDetail.setRefreshing(false);
            Snackbar snackbar = Snackbar
                    .make(parentAlbumDetail, message, Snackbar.LENGTH_LONG);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            {
                View snackBarView = snackbar.getView();
                TextView textView = (TextView) snackBarView.findViewById(R.id.snackbar_text);
                textView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }
            snackbar.show();
        }
    }

    /**
     * Only switches the buy icon to the download arrow when true; a false answer leaves the icon
     * as it is.
     */
    @Override
    public void isPurchasedResponse(Boolean isPurchased)
    {
        this.isPurchased = isPurchased;
        if (isPurchased)
        {
            buy.setImageResource(R.drawable.arrow_down);
        }
    }

    /**
     * The album is fetched only after the purchase check succeeds, using the same intent id.
     */
    @Override
    public void onSuccessIsPurchased()
    {
        long id = getIntent().getExtras().getLong("id");
        getAlbumDetailPeresenter().getAlbumDetail(productType, id);
    }

    /**
     * On failure the album is never fetched; as in onFailed, the message is shown only on API 17
     * and later.
     */
    @Override
    public void onFailedIsPurchased(String message)
    {
        swipeAlbumDetail.setRefreshing(false);
        Snackbar snackbar = Snackbar
                .make(parentAlbumDetail, message, Snackbar.LENGTH_LONG);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            View snackBarView = snackbar.getView();
            TextView textView = (TextView) snackBarView.findViewById(R.id.snackbar_text);
            textView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            snackbar.show();
        }
    }

    @Override
    public void isActiveResponse(Boolean isActive)
    {

    }

    @Override
    public void isOtpActiveResponse(Boolean isOtpActive)
    {

    }

    /**
     * Swipe-to-refresh reruns the whole setup, including a new presenter and a new purchase check,
     * rather than only reloading the list.
     */
    @Override
    public void onRefresh()
    {
        viewContent();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        if (id == android.R.id.home)
        {
            onBackPressed();
        }
        // The home case still falls through to the superclass after onBackPressed.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Queues one DownloadManager request per poem in the gallery; the requests run independently,
     * so a failed download does not stop the others.
     */
    private void downloadPoemList(PoemGallery poemGallery)
    {
        // Environment.DIRECTORY_DOWNLOADS is a directory name, not an absolute path, so this File
        // is relative; the DownloadManager destination below is resolved separately by the system.
        File downloadFolder = new File(Environment.DIRECTORY_DOWNLOADS + "/prileto");
        downloadFolder.mkdir();
        // The title goes through fileNameComponent so a slash in it cannot add path levels, for
        // example "Spring/Summer" becomes "Spring_Summer".
        File albumFolder = new File(downloadFolder.getPath() + "/" + fileNameComponent(poemGallery.getTitle()));
        albumFolder.delete();
        downloadFolder.mkdir();
        for (Poem poem : poemGallery.getPoemList())
        {
            DownloadManager downloadmanager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            // Built from the gallery id and poem id, for example gallery 12 and poem 7 give
            // pathweb + "files/resources/gallery/12/music/7.mp3".
            String url = pathweb + "files/resources/gallery/" + poemGallery.getId() + "/music/" + poem.getId() + ".mp3";
            Request request = new Request(Uri.parse(url));
            request.setNotificationVisibility(Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            // albumFolder's path is given as the public directory type and the file name is a
            // fixed prefix, the cleaned title, " _ " and the cleaned poem description; a null
            // description becomes the text "null" through String.valueOf.
            request.setDestinationInExternalPublicDir(albumFolder.getPath(), ("\u0622\u0648\u0627 \u0648 \u0646\u0648\u0627 \u0640 " + fileNameComponent(poemGallery.getTitle())) + " _ " + fileNameComponent(String.valueOf(poem.getDescription())) + ".mp3");
            downloadmanager.enqueue(request);
        }
    }

    /**
     * Same folder and request pattern as downloadPoemList, but each track's own HTTP path is the
     * URL and the file is named after the track number.
     */
    private void downloadBeepTunesList(BeepTunesAlbum beepTunesAlbum)
    {
        File downloadFolder = new File(Environment.DIRECTORY_DOWNLOADS + "/prileto");
        downloadFolder.mkdir();
        File albumFolder = new File(downloadFolder.getPath() + "/" + fileNameComponent(beepTunesAlbum.getName()));
        albumFolder.delete();
        downloadFolder.mkdir();
        for (BeepTunesTrack beepTunesTrack : beepTunesAlbum.getBeepTunesTrackList())
        {
            DownloadManager downloadmanager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            String url = beepTunesTrack.getHttpPath();
            Request request = new Request(Uri.parse(url));
            request.setNotificationVisibility(Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            // With album name "Live" and track number 3, the name ends in "Live _ 3.mp3" after the
            // fixed prefix.
            request.setDestinationInExternalPublicDir(albumFolder.getPath(), ("\u0622\u0648\u0627 \u0648 \u0646\u0648\u0627 \u0640 " + fileNameComponent(beepTunesAlbum.getName())) + " _ " + fileNameComponent(String.valueOf(beepTunesTrack.getTrackNumber())) + ".mp3");
            downloadmanager.enqueue(request);
        }
    }

    /**
     * Makes one path component out of an arbitrary name: no separators, and never a bare "." or
     * "..".
     */
    private static String fileNameComponent(String name)
    {
        // String.valueOf turns null into "null" instead of throwing; both slash types become
        // underscores, so "a\\b/c" turns into "a_b_c".
        String component = String.valueOf(name).replace('/', '_').replace('\\', '_');
        // Only names that are exactly "." or ".." are changed, giving "_" or "__"; something like
        // "..x" is left as it is because it cannot refer to a parent folder.
        return (".".equals(component) || "..".equals(component)) ? component.replace('.', '_') : component;
    }

    /**
     * Switches the bar to its playing look: title selected, play hidden, pause shown.
     */
    private BroadcastReceiver onPlay = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            nameSpotify.setSelected(true);
            playSpotify.setVisibility(View.GONE);
            pauseSpotify.setVisibility(View.VISIBLE);
        }
    };

    private BroadcastReceiver onPause = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            nameSpotify.setSelected(false);
            pauseSpotify.setVisibility(View.GONE);
            playSpotify.setVisibility(View.VISIBLE);
        }
    };

    /**
     * A new track also means playback is running, so besides taking the new title from
     * MainActivity.activeAudio it shows pause, but it leaves the title's selected state unchanged.
     */
    private BroadcastReceiver onNext = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            nameSpotify.setText(MainActivity.activeAudio.getTitle());
            playSpotify.setVisibility(View.GONE);
            pauseSpotify.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Removes the same three receivers that onResume added, so each resume adds them exactly once
     * and none stays registered while the screen is in the background.
     */
    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(onNext);
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(onPlay);
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(onPause);
    }
}
