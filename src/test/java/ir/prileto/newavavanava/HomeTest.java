/*
 * Checks the main screen's home fragment, its shortcut buttons and toolbar menu, and the help and
 * academy screens. home() starts MainActivity and clears the activities it started at launch, so
 * each later nextStarted() returns only what the last click started. describe() turns such an
 * intent into a short string of screen name, productType and id, so single results and sets of
 * results compare as plain strings. The home test reads counts only after all three adapters exist
 * and the spinner stops. It then drives the slider arrow, row taps, shortcut buttons and a refresh
 * in that order.
 */
package ir.prileto.newavavanava;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

import ir.prileto.newavavanava.Omen.Omen;
import ir.prileto.newavavanava.academy.impl.Academy;
import ir.prileto.newavavanava.fragmentHome.impl.FragmentHomeViewImpl;
import ir.prileto.newavavanava.help.HelpActivity;
import ir.prileto.newavavanava.main.MainActivity;
import ir.prileto.newavavanava.myAlbums.impl.MyAlbumViewImpl;
import ir.prileto.newavavanava.productCategory.impl.ProductCategoryViewImpl;
import ir.prileto.newavavanava.profile.ProfileActivity;
import ir.prileto.newavavanava.subscribe.Subscribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home, help and academy, and the main screen's menu. */
public class HomeTest extends AppHost {

    /** The home fragment fills the slider and both rows from the server and opens what each item names. */
    @Test
    public void homeListsTheServersContentAndOpensEachTarget() throws Exception {
        // The number is not used; signing in leaves a token stored before MainActivity starts.
        signedIn();
        // a finger's tap, as on a phone: the arrow pages instead of moving the focus
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        // home() clears what MainActivity starts at launch, so the first nextStarted below belongs
        // to a click.
        final MainActivity main = home();
        final ViewPager slider = main.findViewById(R.id.homeSlider);
        final RecyclerView galleries = main.findViewById(R.id.recPoemGallery);
        final RecyclerView albums = main.findViewById(R.id.recBeepTunes);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each adapter is set only when its own answer arrives, so all three plus a
                // stopped spinner are needed before any count is read.
                return slider.getAdapter() != null && galleries.getAdapter() != null && albums.getAdapter() != null
                        && !((SwipeRefreshLayout) main.findViewById(R.id.swipeHome)).isRefreshing();
            }
        });
        // Three slides, four galleries and three albums are what the server's home data yields.
        assertEquals(3, slider.getAdapter().getCount());
        assertEquals(4, galleries.getAdapter().getItemCount());
        assertEquals(3, albums.getAdapter().getItemCount());
        assertTrue(shows(main, "غزلیات حافظ"));
        assertTrue(shows(main, "نوای کوهستان"));

        // the right arrow moves the slider, so all three slides are made; each opens its target
        main.findViewById(R.id.viewpagerRight).performClick();
        // Idling runs the page change so the pager lays out pages around the new current one.
        idle();
        // One press from page 0 leaves the slider on page 1.
        assertEquals(1, slider.getCurrentItem());
        Set<String> opened = new HashSet<>();
        // The pager's children come in no set order, which is why the results go into a set rather
        // than a list.
        for (int i = 0; i < slider.getChildCount(); i++) {
            slider.getChildAt(i).findViewById(R.id.imageSlider).performClick();
            // describe gives "AlbumDetailViewImpl POEM_GALLERY 1" for an intent with an id, or
            // just "Omen" for one with neither extra.
            opened.add(describe(nextStarted()));
        }
        Set<String> expected = new HashSet<>();
        expected.add("AlbumDetailViewImpl POEM_GALLERY 1");
        expected.add("AlbumDetailViewImpl BEEPTUNES 1");
        expected.add("Omen");
        assertEquals(expected, opened);

        // Gallery position 1 opens gallery id 2, and album position 2 opens album id 3.
        galleries.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("AlbumDetailViewImpl POEM_GALLERY 2", describe(nextStarted()));
        albums.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("AlbumDetailViewImpl BEEPTUNES 3", describe(nextStarted()));

        // Each click is followed at once by nextStarted, so every assertion sees only its own
        // click's intent.
        main.findViewById(R.id.hafez).performClick();
        assertEquals(Omen.class.getName(), nextStarted().getComponent().getClassName());
        main.findViewById(R.id.eshterak).performClick();
        assertEquals(Subscribe.class.getName(), nextStarted().getComponent().getClassName());
        main.findViewById(R.id.academy).performClick();
        assertEquals(Academy.class.getName(), nextStarted().getComponent().getClassName());
        main.findViewById(R.id.poemGallery).performClick();
        // The gallery shortcuts pass a productType but no id, so describe yields name and type
        // only.
        assertEquals("ProductCategoryViewImpl POEM_GALLERY", describe(nextStarted()));
        main.findViewById(R.id.beepTunesGallery).performClick();
        assertEquals("ProductCategoryViewImpl BEEPTUNES", describe(nextStarted()));

        // pull to refresh asks the server again and replaces the rows
        final RecyclerView.Adapter<?> before = galleries.getAdapter();
        final SwipeRefreshLayout swipe = main.findViewById(R.id.swipeHome);
        ((FragmentHomeViewImpl) main.getSupportFragmentManager().findFragmentById(R.id.mainContainer)).onRefresh();
        // onRefresh is called on the fragment directly, the same entry a pull reaches, and must
        // turn the spinner on before returning.
        assertTrue(swipe.isRefreshing());
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The count stays 4 after a refresh, so a new adapter object is how a replaced
                // list is detected.
                return galleries.getAdapter() != before && !swipe.isRefreshing();
            }
        });
        assertEquals(4, galleries.getAdapter().getItemCount());
    }

    /** The menu: archives, favourites, profile and help; the help screen shows its text. */
    @Test
    public void menuOpensArchivesFavouritesProfileAndHelp() throws Exception {
        signedIn();
        MainActivity main = home();
        Toolbar toolbar = main.findViewById(R.id.toolbar);

        // performIdentifierAction runs the item's handler as a tap on the menu would; flag 0 asks
        // for nothing extra.
        toolbar.getMenu().performIdentifierAction(R.id.myAlbum, 0);
        Intent archives = nextStarted();
        assertEquals(MyAlbumViewImpl.class.getName(), archives.getComponent().getClassName());
        // Archives and favourites open the same screen, told apart only by the status extra.
        assertEquals("MY_ALBUM", archives.getStringExtra("status"));
        toolbar.getMenu().performIdentifierAction(R.id.myFavorit, 0);
        Intent favourites = nextStarted();
        assertEquals(MyAlbumViewImpl.class.getName(), favourites.getComponent().getClassName());
        assertEquals("MY_FAVORIT", favourites.getStringExtra("status"));
        toolbar.getMenu().performIdentifierAction(R.id.profile, 0);
        assertEquals(ProfileActivity.class.getName(), nextStarted().getComponent().getClassName());
        toolbar.getMenu().performIdentifierAction(R.id.help, 0);
        Intent help = nextStarted();
        assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());

        // The help intent from the menu is replayed into a built HelpActivity to read its text.
        HelpActivity helpScreen = Robolectric.buildActivity(HelpActivity.class, help).setup().get();
        TextView text = helpScreen.findViewById(R.id.textHelp);
        assertTrue(text.getText().toString().startsWith("این محصول حاوی دو بخش روایت ادبیات کهن و موسیقی"));
        assertTrue(shows(helpScreen, "در صورت فراموشی رمز"));
    }

    /** The academy screen opens from home; its start button has no action. */
    @Test
    public void academyStartButtonDoesNothing() throws Exception {
        // No sign-in here: the academy screen needs nothing from the server.
        Academy academy = start(Academy.class, null).get();
        View startButton = academy.findViewById(R.id.academyStart);
        assertTrue(shows(academy, "شروع"));
        // performClick returns true only when a listener is attached, so the button has one even
        // though nothing follows.
        assertTrue(startButton.performClick());
        idle();
        // A null intent shows that no activity was started by the click.
        assertNull(nextStarted());
        assertFalse(academy.isFinishing());
    }

    /** The main screen, without the permission request it starts. */
    private static MainActivity home() {
        // start() idles once, so whatever MainActivity starts at launch is recorded before it is
        // cleared.
        MainActivity main = start(MainActivity.class, null).get();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return main;
    }

    private static String describe(Intent intent) {
        // nextStarted gives null when a click started nothing, shown as "nothing" so the
        // comparison fails readably.
        if (intent == null) {
            return "nothing";
        }
        // The regex drops everything up to the last dot, leaving for example "Omen" or
        // "AlbumDetailViewImpl".
        String name = intent.getComponent().getShortClassName().replaceAll(".*\\.", "");
        // An id extra marks an album detail intent, so productType and id are both appended.
        if (intent.hasExtra("id")) {
            return name + " " + intent.getStringExtra("productType") + " " + intent.getLongExtra("id", -1);
        }
        return intent.hasExtra("productType") ? name + " " + intent.getStringExtra("productType") : name;
    }
}
