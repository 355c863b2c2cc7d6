/*
 * Builds the home screen fragment. It inflates the layout, enlarges the slider and three shortcut
 * images on wide screens, and wires the click handlers. It then asks a freshly created
 * HomePresenterImpl to load sliders, poem galleries, BeepTunes albums and the latest version.
 * Results come back through the HomeView callbacks, which attach adapters to the ViewPager and the
 * two horizontal RecyclerViews, or show a right-to-left Snackbar on failure. The swipe-to-refresh
 * spinner starts before the loads and is stopped only by the BeepTunes callbacks. A pull to
 * refresh reruns the whole setup: views are looked up again, listeners are replaced and a new
 * presenter is created.
 */
package ir.prileto.newavavanava.fragmentHome.impl;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;

import ir.prileto.newavavanava.Omen.Omen;
import ir.prileto.newavavanava.R;
import ir.prileto.newavavanava.academy.impl.Academy;
import ir.prileto.newavavanava.enums.ProductType;
import ir.prileto.newavavanava.fragmentHome.AdapterBeepTunes;
import ir.prileto.newavavanava.fragmentHome.FragmentHomeAdapter;
import ir.prileto.newavavanava.fragmentHome.Slider;
import ir.prileto.newavavanava.fragmentHome.SliderAdapter;
import ir.prileto.newavavanava.fragmentHome.interfaces.HomePresenter;
import ir.prileto.newavavanava.fragmentHome.interfaces.HomeView;
import ir.prileto.newavavanava.productCategory.impl.ProductCategoryViewImpl;
import ir.prileto.newavavanava.signin.impl.SigninViewImpl;
import ir.prileto.newavavanava.subscribe.Subscribe;
import ir.prileto.newavavanava.tools.DbHelper;
import ir.prileto.newavavanava.viewModel.PoemGallery;
import ir.prileto.newavavanava.viewModel.newBeepTunes.BeepTunesAlbum;

import java.util.List;

import me.relex.circleindicator.CircleIndicator;

public class FragmentHomeViewImpl extends Fragment implements HomeView, SwipeRefreshLayout.OnRefreshListener {

    private View view;
    /**
     * Replaced by a new HomePresenterImpl on every viewContent run, including each refresh; the
     * adapters built in setPoemGalleries and setBeepTunesAlbums are given whichever instance is
     * current at that moment.
     */
    HomePresenter homePresenter;
    CircleIndicator indicator;
    RelativeLayout viewPagerLeft, viewPagerRight;
    RelativeLayout relativeLayout;
    private AdapterBeepTunes adapterBeepTunes;
    private FragmentHomeAdapter fragmentHomeAdapter;
    ViewPager viewPager;
    private List<Slider> sliders;
    LinearLayout linear;
    private ImageView hafezOmen;
    private ImageView eshterak;
    private ImageView academy;
    /**
     * Shared by both lists: each setter assigns a new manager here and hands it to its own
     * RecyclerView, so the field only holds the one created last.
     */
    private StaggeredGridLayoutManager layoutManager;
    private RecyclerView recPoemGallery;
    private RecyclerView recBeepTunes;
    private AlertDialog.Builder builder;
    private DownloadManager downloadManager;
    private SwipeRefreshLayout swipeRefreshLayout;
    private Button poemGallery;
    private Button beepTunesGallery;

    public HomePresenter getHomePresenter() {
        return homePresenter;
    }

    public void setHomePresenter(HomePresenter homePresenter) {
        this.homePresenter = homePresenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_home, container, false);
        viewContent(view);
        return view;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void viewContent(View view) {
        relativeLayout = view.findViewById(R.id.viewPagerParent);
        viewPagerLeft = view.findViewById(R.id.viewpagerLeft);
        viewPagerRight = view.findViewById(R.id.viewpagerRight);
        hafezOmen = view.findViewById(R.id.hafez);
        eshterak = view.findViewById(R.id.eshterak);
        academy = view.findViewById(R.id.academy);

        // Screen size is converted to dp by dividing pixels by density; for example, 1536x2048 px
        // at density 2.0 gives 768x1024 dp, so smallestWidth is 768.
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        float scaleFactor = metrics.density;
        float widthDp = width / scaleFactor;
        float heightDp = height / scaleFactor;

        float smallestWidth = Math.min(widthDp, heightDp);

        // Above 720 dp, as in the 768 example, the slider box gets a height of 700 and each
        // shortcut 400; these are raw pixel heights, not dp. The casts require each view's parent
        // to be a LinearLayout, otherwise a ClassCastException is thrown.
        if (smallestWidth > 720){
            ((LinearLayout.LayoutParams)relativeLayout.getLayoutParams()).height = 700;
            ((LinearLayout.LayoutParams)hafezOmen.getLayoutParams()).height = 400;
            ((LinearLayout.LayoutParams)eshterak.getLayoutParams()).height = 400;
            ((LinearLayout.LayoutParams)academy.getLayoutParams()).height = 400;
        }else {
            // Between 600 and 720 dp the smaller heights apply; at exactly 600 dp or below nothing
            // is changed and the heights from the layout file stay.
            if (smallestWidth > 600){
                ((LinearLayout.LayoutParams)relativeLayout.getLayoutParams()).height = 350;
                ((LinearLayout.LayoutParams)hafezOmen.getLayoutParams()).height = 220;
                ((LinearLayout.LayoutParams)eshterak.getLayoutParams()).height = 220;
                ((LinearLayout.LayoutParams)academy.getLayoutParams()).height = 220;
            }
        }


        // Must be created before the four load calls below, which all go through
        // getHomePresenter().
        setHomePresenter(new HomePresenterImpl(this, getActivity()));


        viewPager = view.findViewById(R.id.homeSlider);
        poemGallery = view.findViewById(R.id.poemGallery);
        beepTunesGallery = view.findViewById(R.id.beepTunesGallery);

        viewPagerRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // arrowScroll moves the pager one page toward the given side; the arrow buttons
                // are the only way pages change.
                viewPager.arrowScroll(View.FOCUS_RIGHT);
            }
        });
        viewPagerLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.arrowScroll(View.FOCUS_LEFT);
            }
        });

        // Swiping the slider is disabled; it only moves through the arrow buttons
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        indicator = view.findViewById(R.id.indicator);

        linear = view.findViewById(R.id.homeParent);
        recPoemGallery = view.findViewById(R.id.recPoemGallery);
        recBeepTunes = view.findViewById(R.id.recBeepTunes);
        swipeRefreshLayout = view.findViewById(R.id.swipeHome);
        // The fragment itself is the refresh listener, so a pull calls onRefresh, which reruns
        // this method.
        swipeRefreshLayout.setOnRefreshListener(this);


        // The spinner is shown now and cleared only in onSuccessBeepTunesAlbums or
        // onFailedBeepTunesAlbums; slider, gallery and version results leave it running.
        swipeRefreshLayout.setRefreshing(true);
        swipeRefreshLayout.setColorSchemeColors(getActivity().getResources().getColor(R.color.colorPrimary));
        // The four requests are asynchronous, and their callbacks may arrive in any order.
        getHomePresenter().getSliders();
        getHomePresenter().getPoemGalleries();
        getHomePresenter().getBeepTunesAlbums();
        getHomePresenter().checkVersion();

        hafezOmen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), Omen.class));
            }
        });
        eshterak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), Subscribe.class));
                // The token this returns is not used.
                FirebaseInstanceId.getInstance().getToken();
            }
        });

        academy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), Academy.class));
            }
        });
        poemGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // The category screen receives the product type under the key productType, as the
                // String.valueOf text of the enum constant.
                bundle.putString("productType", String.valueOf(ProductType.POEM_GALLERY));
                Intent intent = new Intent(getActivity(), ProductCategoryViewImpl.class);
                intent.putExtras(bundle);
                getActivity().startActivity(intent);
            }
        });
        beepTunesGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // Same extra as the poem button, carrying the BEEPTUNES constant instead.
                bundle.putString("productType", String.valueOf(ProductType.BEEPTUNES));
                Intent intent = new Intent(getActivity(), ProductCategoryViewImpl.class);
                intent.putExtras(bundle);
                getActivity().startActivity(intent);
            }
        });
    }


    @Override
    public void onSuccessSlider() {
    }

    @Override
    public void onFailedSlider(String error) {
    }

    @Override
    public void setSliders(List<Slider> sliders) {
        this.sliders = sliders;
        // A new adapter is built on each call, so a refresh replaces all of the pager's pages.
        SliderAdapter sliderAdapter = new SliderAdapter(getActivity(), sliders, getActivity());
        viewPager.setAdapter(sliderAdapter);
        // The indicator is bound after the adapter is set, so it can read the page count from it.
        indicator.setViewPager(viewPager);
    }

    @Override
    public void onSuccessPoemGalleries() {
        // fragmentHomeAdapter is null until setPoemGalleries has run; HomeModelImpl calls the
        // presenter's setPoemGalleries before onSuccessPoemGalleries, and this relies on that
        // order reaching the view.
        fragmentHomeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailedPoemGalleries(int code, String error) {
        // Anchored on the home parent layout; the error code is ignored and only the message is
        // shown.
        Snackbar snackbar = Snackbar
                .make(linear, error, Snackbar.LENGTH_LONG);
        // setLayoutDirection exists only from API 17 (JELLY_BEAN_MR1), so older devices keep the
        // default text direction.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
            textView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        snackbar.show();
    }

    @Override
    public void setPoemGalleries(List<PoemGallery> poemCollectionList) {
        // Each load builds a fresh adapter and layout manager, replacing any left from an earlier
        // load.
        fragmentHomeAdapter = new FragmentHomeAdapter(getHomePresenter(), poemCollectionList);
        // One span with HORIZONTAL orientation gives a single row that scrolls sideways.
        layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        recPoemGallery.setAdapter(fragmentHomeAdapter);
        recPoemGallery.setLayoutManager(layoutManager);
        // Tells RecyclerView that adapter changes do not alter its own size, so it can skip
        // re-measuring itself.
        recPoemGallery.setHasFixedSize(true);
    }

    @Override
    public void onSuccessBeepTunesAlbums() {
        // Ends the refresh started in viewContent even if the slider, gallery or version loads are
        // still pending.
        swipeRefreshLayout.setRefreshing(false);
        // adapterBeepTunes is null until setBeepTunesAlbums has run.
        adapterBeepTunes.notifyDataSetChanged();
    }

    @Override
    public void onFailedBeepTunesAlbums(int code, String error) {
        // Failure also clears the spinner, so a failed album load does not leave the refresh
        // indicator running.
        swipeRefreshLayout.setRefreshing(false);
        Snackbar snackbar = Snackbar
                .make(linear, error, Snackbar.LENGTH_LONG);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
            textView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        snackbar.show();
    }

    @Override
    public void setBeepTunesAlbums(List<BeepTunesAlbum> beepTunesAlbumList) {
        adapterBeepTunes = new AdapterBeepTunes(getHomePresenter(), beepTunesAlbumList);
        layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        recBeepTunes.setAdapter(adapterBeepTunes);
        recBeepTunes.setLayoutManager(layoutManager);
        recBeepTunes.setHasFixedSize(true);
    }

    @Override
    public void onSuccessVersion(final String link) {
    }

    @Override
    public void onFailedVersion(int code, String error) {
    }

    @Override
    public void onRefresh() {
        // Runs the full setup again on the view that is already inflated; the presenter, the
        // listeners and all four requests are created anew.
        viewContent(view);
    }

    /**
     * Static, so it can be called with any Context; the database is cleaned through DbHelper
     * before the sign-in screen is started.
     */
    public static void signOut(Context context) {
        DbHelper.cleanDataBase(context);
        context.startActivity(new Intent(context.getApplicationContext(), SigninViewImpl.class));
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
