/*
 * Tests the my-albums screen in its two modes, chosen by the status extra. Favourites come from
 * the star on album detail, so the test stars a gallery there and finds it listed. It then unstars
 * it and refreshes to see it gone. Archives are filled on the server by markPurchased and read
 * after a refresh. Each check of rows or of the empty message comes after loaded() has seen the
 * swipeMyAlbum spinner stop. The music and poem buttons switch the list between the two product
 * types.
 */
package ir.prileto.newavavanava;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;

import java.util.concurrent.Callable;

import ir.prileto.newavavanava.albumDetail.impl.AlbumDetailViewImpl;
import ir.prileto.newavavanava.myAlbums.impl.MyAlbumViewImpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My favourites (kept on the phone) and my archives (the purchases the server knows). */
public class MyAlbumsTest extends AppHost {

    /**
     * The screen shows this text when the chosen list is empty; its visibility is how each test
     * tells an empty list.
     */
    private static final String EMPTY = "لیست شما خالی می باشد...!";

    @Test
    public void aStarredGalleryIsAFavouriteUntilUnstarred() throws Exception {
        signedIn();
        Bundle extras = new Bundle();
        extras.putString("productType", "POEM_GALLERY");
        extras.putLong("id", 2);
        final AlbumDetailViewImpl album = start(AlbumDetailViewImpl.class, extras).get();
        final ImageView star = album.findViewById(R.id.starAlbumDetail);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The star gets its listener only once album detail has loaded, so a click before
                // that would do nothing.
                return star.hasOnClickListeners();
            }
        });
        star.performClick();
        // The screen only swaps images, so the drawable's resource id is what tells starred from
        // unstarred.
        assertEquals(R.drawable.star_full, shadowOf(star.getDrawable()).getCreatedFromResId());

        MyAlbumViewImpl favourites = myAlbums("MY_FAVORIT");
        assertTrue(shows(favourites, "علاقه مندی های من"));
        assertTrue(shows(favourites, "گلستان سعدی"));
        // The gallery is a poem, so the music tab shows the empty text and the poem tab shows the
        // gallery again.
        favourites.findViewById(R.id.music).performClick();
        assertTrue(shows(favourites, EMPTY));
        favourites.findViewById(R.id.poem).performClick();
        assertFalse(shows(favourites, EMPTY));
        assertEquals("POEM_GALLERY 2", openAlbum(rows(favourites), "گلستان سعدی"));

        // The album detail screen is still alive; unstarring there changes what is stored, but the
        // open list shows it only after onRefresh.
        star.performClick();
        assertEquals(R.drawable.star_blank, shadowOf(star.getDrawable()).getCreatedFromResId());
        favourites.onRefresh();
        loaded(favourites);
        assertTrue(shows(favourites, EMPTY));
        assertFalse(shows(favourites, "گلستان سعدی"));
    }

    @Test
    public void archivesListOnlyWhatTheUserBought() throws Exception {
        // The returned number is what purchases are recorded against on the server.
        String phone = signedIn();
        MyAlbumViewImpl archives = myAlbums("MY_ALBUM");
        assertTrue(shows(archives, "آرشیو های من"));
        // A fresh number has bought nothing, so both tabs start empty.
        assertTrue(shows(archives, EMPTY));
        archives.findViewById(R.id.music).performClick();
        assertTrue(shows(archives, EMPTY));

        // Purchases are written on the server directly, so the open screen needs onRefresh to
        // fetch them.
        server.markPurchased(phone, "BEEPTUNES", 3);
        server.markPurchased(phone, "POEM_GALLERY", 1);
        archives.onRefresh();
        loaded(archives);
        assertFalse(shows(archives, EMPTY));
        // The music tab is still selected, so the refreshed list shows the bought album with id 3.
        assertEquals("BEEPTUNES 3", openAlbum(rows(archives), "شب‌های شیراز"));
        archives.findViewById(R.id.poem).performClick();
        // One poem purchase gives exactly one row.
        assertEquals(1, rows(archives).getAdapter().getItemCount());
        assertEquals("POEM_GALLERY 1", openAlbum(rows(archives), "غزلیات حافظ"));
    }

    /** The server refuses a token it does not know: its reason is shown and the spinner stops. */
    @Test
    public void archivesWithARefusedTokenShowTheReason() throws Exception {
        signedIn();
        expireToken();

        final MyAlbumViewImpl archives = myAlbums("MY_ALBUM");
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shows(archives, "Unauthorized");
            }
        });
        // The empty text stays hidden, so a refused answer is not shown as an empty list.
        assertFalse(shows(archives, EMPTY));
    }

    /** Opens the screen as the main screen's menu does. */
    private static MyAlbumViewImpl myAlbums(String status) throws Exception {
        Bundle extras = new Bundle();
        extras.putString("status", status);
        MyAlbumViewImpl screen = start(MyAlbumViewImpl.class, extras).get();
        loaded(screen);
        return screen;
    }

    private static void loaded(final MyAlbumViewImpl screen) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !((SwipeRefreshLayout) screen.findViewById(R.id.swipeMyAlbum)).isRefreshing();
            }
        });
    }

    private static RecyclerView rows(MyAlbumViewImpl screen) {
        return screen.findViewById(R.id.recMyAlbum);
    }
}
