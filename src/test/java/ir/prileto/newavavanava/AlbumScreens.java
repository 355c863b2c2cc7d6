package ir.prileto.newavavanava;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import ir.prileto.newavavanava.albumDetail.impl.AlbumDetailViewImpl;

import static org.robolectric.Shadows.shadowOf;

/** What the album detail and player tests share: opening screens and closing them after the test. */
public abstract class AlbumScreens extends AppHost {

    /**
     * Only screens passed through opened() or open() are closed after the test; screens from a
     * plain start() stay open.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void closeScreens() {
        // their receivers stay in LocalBroadcastManager, which outlives a test, until they pause
        // (the player's until onDestroy)
        for (ActivityController<?> screen : opened) {
            // Lifecycle order matters: the pause unregisters most screens' receivers, and the
            // destroy the player's.
            screen.pause().stop().destroy();
        }
    }

    /**
     * Registers a screen started elsewhere so closeScreens ends it, and returns it unchanged so
     * calls can chain.
     */
    protected <T extends Activity> ActivityController<T> opened(ActivityController<T> screen) {
        opened.add(screen);
        return screen;
    }

    /**
     * Starts the screen and registers it in one step; extras may be null.
     */
    protected <T extends Activity> T open(Class<T> activity, Bundle extras) {
        return opened(start(activity, extras)).get();
    }

    /** Opens album detail as its callers do and waits for the server's rows (or a screen it starts). */
    protected AlbumDetailViewImpl album(String productType, long id) throws Exception {
        Bundle extras = new Bundle();
        extras.putString("productType", productType);
        extras.putLong("id", id);
        final AlbumDetailViewImpl album = open(AlbumDetailViewImpl.class, extras);
        // The spinner stops when the load ends, whatever its outcome, so this returns after an
        // error too. If it never stops, waitUntil fails after about 200 rounds.
        waitUntil(() -> !((SwipeRefreshLayout) album.findViewById(R.id.swipeAlbumDetail)).isRefreshing());
        return album;
    }

    protected static RecyclerView rows(Activity screen, int id) {
        // Idles first so pending layout passes have run and the visible rows have view holders.
        idle();
        return (RecyclerView) screen.findViewById(id);
    }

    protected static void clickRow(AlbumDetailViewImpl album, int position) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so the
        // position must be a row on screen.
        rows(album, R.id.recDetailAlbum).findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.cardview_album_detail).performClick();
    }

    /** Waits until the app has started an activity. */
    protected static Intent started() throws Exception {
        // peek leaves the intent queued for nextStarted; getNextStartedActivity inside the wait
        // would take it off the queue.
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return nextStarted();
    }
}
