/*
 * Drives the category screen and its detail screen against the server. Each test starts the
 * category screen with a product type and waits until its swipe spinner stops. It then taps a row
 * and reads the intent the app started. That intent is replayed into the detail screen, which
 * loads the albums of a genre or the galleries of an author. A detail row is then tapped to check
 * the productType and id that album detail would receive. Rows are only read after loaded() has
 * seen the refreshing flag cleared; the refused-token case waits for the server's reason text
 * instead.
 */
package ir.prileto.newavavanava;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import ir.prileto.newavavanava.ProductCategoryDetail.impl.ProductCategoryDetailViewImpl;
import ir.prileto.newavavanava.albumDetail.impl.AlbumDetailViewImpl;
import ir.prileto.newavavanava.productCategory.impl.ProductCategoryViewImpl;
import ir.prileto.newavavanava.viewModel.newBeepTunes.BeepTunesGenres;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Music genres or poem authors, then the albums of a genre or the galleries of an author. */
public class CategoriesTest extends AppHost {

    @Test
    public void aMusicGenreListsItsAlbumsAndAnAlbumOpensItsDetail() throws Exception {
        // Signing in first stores a token in the app's database; the number it returns is not
        // needed here.
        signedIn();
        ProductCategoryViewImpl genres = category("BEEPTUNES");
        assertTrue(shows(genres, "موسیقی"));
        // The adapter count is checked, not the laid-out children, so the server's two genres
        // count even if one were off screen.
        assertEquals(2, ((RecyclerView) genres.findViewById(R.id.recProductCategory)).getAdapter().getItemCount());

        // Position 0 is the first genre; tap() relies on its view holder being laid out, since
        // findViewHolderForAdapterPosition returns null for one that is not.
        Intent detail = tap(genres.findViewById(R.id.recProductCategory), 0);
        assertEquals(ProductCategoryDetailViewImpl.class.getName(), detail.getComponent().getClassName());
        assertEquals("BEEPTUNES", detail.getStringExtra("productType"));
        // The genre reaches the detail screen as a Parcelable BeepTunesGenres extra, and id 1 is
        // the first genre's id.
        assertEquals(1, ((BeepTunesGenres) detail.getParcelableExtra("genres")).getId());

        // detail() builds the screen straight from the captured intent, so it sees exactly the
        // extras the category screen put in.
        ProductCategoryDetailViewImpl albums = detail(detail);
        RecyclerView rows = albums.findViewById(R.id.recProductCategoryDetail);
        assertEquals(2, rows.getAdapter().getItemCount());
        assertTrue(shows(albums, "نوای کوهستان"));
        assertTrue(shows(albums, "باران بهاری"));
        // "BEEPTUNES 2" means tapping this album starts album detail with productType BEEPTUNES
        // and id 2.
        assertEquals("BEEPTUNES 2", opened(rows, "باران بهاری"));
    }

    /** The poem branch: authors come with the token, and an author's id travels in the genres object. */
    @Test
    public void aPoetListsHisGalleriesAndAGalleryOpensItsDetail() throws Exception {
        signedIn();
        ProductCategoryViewImpl authors = category("POEM_GALLERY");
        assertTrue(shows(authors, "روایت ادبیات کهن"));
        assertEquals(3, ((RecyclerView) authors.findViewById(R.id.recProductCategory)).getAdapter().getItemCount());

        // Position 1 is the second author, whose id 2 travels in the same genres extra a music
        // genre uses.
        Intent detail = tap(authors.findViewById(R.id.recProductCategory), 1);
        assertEquals("POEM_GALLERY", detail.getStringExtra("productType"));
        assertEquals(2, ((BeepTunesGenres) detail.getParcelableExtra("genres")).getId());
        ProductCategoryDetailViewImpl saadi = detail(detail);
        assertEquals(1, ((RecyclerView) saadi.findViewById(R.id.recProductCategoryDetail)).getAdapter().getItemCount());
        assertTrue(shows(saadi, "گلستان سعدی"));

        // The authors screen stays set up while detail screens are built beside it, so it can be
        // tapped again for the first author.
        ProductCategoryDetailViewImpl hafez = detail(tap(authors.findViewById(R.id.recProductCategory), 0));
        RecyclerView rows = hafez.findViewById(R.id.recProductCategoryDetail);
        assertEquals(2, rows.getAdapter().getItemCount());
        assertTrue(shows(hafez, "فال حافظ"));
        assertEquals("POEM_GALLERY 1", opened(rows, "غزلیات حافظ"));
    }

    /** A refused token: the list stays empty, the spinner stops and the server's reason is shown. */
    @Test
    public void aRefusedTokenShowsTheReasonAndStopsTheSpinner() throws Exception {
        signedIn();
        // The token is replaced after sign-in, so the first request this screen sends is refused.
        expireToken();

        // startCategory rather than category: the wait here is for the reason text, not only for
        // the spinner.
        final ProductCategoryViewImpl authors = startCategory("POEM_GALLERY");
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shows(authors, "Unauthorized");
            }
        });
        assertFalse(((SwipeRefreshLayout) authors.findViewById(R.id.swipeProductCategory)).isRefreshing());
        // On a refused answer no adapter is set at all, so the check is for null, not for zero
        // rows.
        assertNull(((RecyclerView) authors.findViewById(R.id.recProductCategory)).getAdapter());
    }

    /**
     * Starts without waiting for data; start() already runs setup and one idle pass of the main
     * looper.
     */
    private static ProductCategoryViewImpl startCategory(String productType) {
        Bundle extras = new Bundle();
        extras.putString("productType", productType);
        return start(ProductCategoryViewImpl.class, extras).get();
    }

    private static ProductCategoryViewImpl category(String productType) throws Exception {
        final ProductCategoryViewImpl screen = startCategory(productType);
        loaded(screen, R.id.swipeProductCategory);
        return screen;
    }

    /**
     * Builds the activity from the app's own intent, keeping its component and extras; loaded()
     * does the waiting.
     */
    private static ProductCategoryDetailViewImpl detail(Intent intent) throws Exception {
        ProductCategoryDetailViewImpl screen = Robolectric.buildActivity(ProductCategoryDetailViewImpl.class, intent).setup().get();
        loaded(screen, R.id.swipeProductCategoryDetail);
        return screen;
    }

    /**
     * The stopped spinner is taken as the sign that the server's answer was handled; waitUntil
     * fails the test after 200 tries.
     */
    private static void loaded(final Activity screen, final int swipe) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !((SwipeRefreshLayout) screen.findViewById(swipe)).isRefreshing();
            }
        });
    }

    private static Intent tap(RecyclerView rows, int position) {
        // nextStarted pops the intent from the queue, so each tap's intent can be read only once.
        rows.findViewHolderForAdapterPosition(position).itemView.performClick();
        return nextStarted();
    }

    /** Taps the detail row with the title; returns the album detail's "productType id". */
    private static String opened(RecyclerView rows, String title) {
        // Only laid-out children are searched, and the title must equal the row's text exactly.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (((TextView) rows.getChildAt(i).findViewById(R.id.text_product_category_detail)).getText().toString().equals(title)) {
                rows.getChildAt(i).performClick();
                Intent intent = nextStarted();
                assertEquals(AlbumDetailViewImpl.class.getName(), intent.getComponent().getClassName());
                return intent.getStringExtra("productType") + " " + intent.getLongExtra("id", -1);
            }
        }
        throw new AssertionError("no row " + title);
    }
}
