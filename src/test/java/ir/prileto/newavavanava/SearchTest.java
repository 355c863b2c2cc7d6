/*
 * Drives SearchViewImpl through its edit box, the keyboard's search action and the kind tabs, and
 * checks the result list against what the server holds. A search counts as begun when the swipe
 * layout is refreshing and as ended when refreshing stops; searched() asserts the first and waits
 * for the second. The third test lets the galleries' answer sit on the main looper while the music
 * tab is clicked. It then runs tasks one at a time until an adapter appears, to show the answer
 * keeps the kind it was asked for.
 */
package ir.prileto.newavavanava;

import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;

import java.util.concurrent.Callable;

import ir.prileto.newavavanava.search.impl.SearchViewImpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Search of poem galleries, poems and music albums. */
public class SearchTest extends AppHost {

    @Test
    public void eachTabFindsItsKindAndAHitOpensItsAlbum() throws Exception {
        final SearchViewImpl search = start(SearchViewImpl.class, null).get();

        // the poem gallery tab is the first
        search(search, "حافظ");
        // The gallery tab is active by default, and this term matches two galleries, so the list
        // holds two rows.
        assertEquals(2, results(search).getAdapter().getItemCount());
        assertTrue(shows(search, "غزلیات حافظ"));
        assertTrue(shows(search, "فال حافظ"));
        // The expected string pairs the product type with the id of the album that the tapped hit
        // opens.
        assertEquals("POEM_GALLERY 4", openAlbum(results(search), "فال حافظ"));

        search(search, "شیراز");
        // No gallery title contains this term, so the empty-result text is shown.
        assertTrue(shows(search, "موردی یافت نشد"));

        // a tab re-runs the last term for its kind
        search.findViewById(R.id.searchPoem).performClick();
        // Clicking the tab alone must start a new refresh, which searched() asserts, with the last
        // term and without the search key.
        searched(search);
        // The empty-result text left by the gallery search must be gone once poems are found.
        assertFalse(shows(search, "موردی یافت نشد"));
        assertTrue(shows(search, "اگر آن ترک شیرازی"));
        assertEquals("POEM_GALLERY 1", openAlbum(results(search), "اگر آن ترک شیرازی"));

        search.findViewById(R.id.searchMusic).performClick();
        searched(search);
        assertEquals(1, results(search).getAdapter().getItemCount());
        // The music tab searches albums, so this hit opens a BEEPTUNES album rather than a poem
        // gallery.
        assertEquals("BEEPTUNES 3", openAlbum(results(search), "شب‌های شیراز"));
    }

    /** Nothing is asked before a term (or only spaces) is given; the clear button empties the box and keeps the results. */
    @Test
    public void withoutATermNothingIsSearched() throws Exception {
        final SearchViewImpl search = start(SearchViewImpl.class, null).get();
        search.findViewById(R.id.searchMusic).performClick();
        // The clicked tab is marked by drawing its text in colorPrimary.
        assertEquals(search.getResources().getColor(R.color.colorPrimary),
                ((TextView) search.findViewById(R.id.searchMusic)).getCurrentTextColor());
        ((EditText) search.findViewById(R.id.editTxtSearch)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // With an empty box no search should start; settle() gives any queued work a chance to run
        // before the checks.
        settle();
        assertFalse(((SwipeRefreshLayout) search.findViewById(R.id.swipeSearch)).isRefreshing());
        // A null adapter shows the list was never filled, not just filled with zero rows.
        assertNull(results(search).getAdapter());
        assertFalse(shows(search, "موردی یافت نشد"));
        ((EditText) search.findViewById(R.id.editTxtSearch)).setText("   ");
        ((EditText) search.findViewById(R.id.editTxtSearch)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A term made only of spaces counts as no term, so no refresh starts.
        assertFalse(((SwipeRefreshLayout) search.findViewById(R.id.swipeSearch)).isRefreshing());

        search(search, "Spring");
        assertTrue(shows(search, "باران بهاری"));
        // btnSearch empties the box, and the assertion after it shows the list keeps the last
        // results.
        search.findViewById(R.id.btnSearch).performClick();
        assertEquals("", ((EditText) search.findViewById(R.id.editTxtSearch)).getText().toString());
        assertTrue(shows(search, "باران بهاری"));
    }

    /** An answer that comes after a tab click is shown as the kind it was asked for. */
    @Test
    public void aLateAnswerKeepsItsKind() throws Exception {
        SearchViewImpl search = start(SearchViewImpl.class, null).get();
        EditText box = search.findViewById(R.id.editTxtSearch);
        box.setText("حافظ");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Thread.sleep(500); // the galleries' answer now waits on the main looper
        // Clicked while the galleries' answer is still queued. The check below then shows that the
        // answer is still drawn as galleries, not as albums.
        search.findViewById(R.id.searchMusic).performClick();
        RecyclerView rows = results(search);
        // Runs queued main-looper tasks one at a time until the queued answer sets an adapter. The
        // loop has no limit if no adapter is ever set.
        while (rows.getAdapter() == null) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // Measuring and laying out at 480 by 800 pixels makes the RecyclerView bind row views.
        // Without this, shows() would find no title to read.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 800);
        assertTrue(shows(rows, "غزلیات حافظ"));
        // Lets the music search that the tab click started run to its end before the test
        // finishes.
        settle();
    }

    /** Types the term and presses the keyboard's search key; waits for the answer. */
    private static void search(SearchViewImpl search, String term) throws Exception {
        EditText box = search.findViewById(R.id.editTxtSearch);
        box.setText(term);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        searched(search);
    }

    private static void searched(final SearchViewImpl search) throws Exception {
        // Asserting refreshing first makes a missing search fail here, instead of letting the wait
        // below pass at once.
        assertTrue(((SwipeRefreshLayout) search.findViewById(R.id.swipeSearch)).isRefreshing());
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !((SwipeRefreshLayout) search.findViewById(R.id.swipeSearch)).isRefreshing();
            }
        });
    }

    private static RecyclerView results(SearchViewImpl search) {
        return search.findViewById(R.id.recSearch);
    }
}
