/*
 * Robolectric tests of AlbumDetailViewImpl for its two product types, POEM_GALLERY and BEEPTUNES.
 * They cover the shown detail, the dialogs for unpaid rows, the player intents opened after a
 * purchase or subscription, the star that toggles local favourites, the buy button's gateway or
 * downloads, and sign-out on an unauthorized answer. The server's state is changed with
 * markPurchased and markSubscribed before a screen is opened, because each screen checks purchases
 * when it loads.
 */
package ir.prileto.newavavanava;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.util.ReflectionHelpers;

import ir.prileto.newavavanava.albumDetail.impl.AlbumDetailViewImpl;
import ir.prileto.newavavanava.model.BeepTunesAlbumEntityDao;
import ir.prileto.newavavanava.model.DaoSession;
import ir.prileto.newavavanava.model.PoemGalleryEntityDao;
import ir.prileto.newavavanava.model.Token;
import ir.prileto.newavavanava.playerPoem.impl.PlayerViewImpl;
import ir.prileto.newavavanava.signin.impl.SigninViewImpl;
import ir.prileto.newavavanava.tools.DbHelper;
import ir.prileto.newavavanava.viewModel.PoemGallery;
import ir.prileto.newavavanava.viewModel.newBeepTunes.BeepTunesAlbum;
import ir.prileto.newavavanava.viewModel.newBeepTunes.BeepTunesTrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Album detail of a poem gallery and of a music album. */
public class AlbumDetailTest extends AlbumScreens {

    /**
     * The start of the unpaid gallery row's dialog. It is compared with startsWith, so the dialog
     * may carry more text after it.
     */
    private static final String LITERATURE = "برای استفاده از بخش ادبیات کاربران همراه اول عدد ۵ را به ۳۰۱۲۳۴ ارسال نمایند.";
    /**
     * The unpaid music row's dialog, which is compared with the whole message.
     */
    private static final String MUSIC = "برای استفاده از این آلبوم آن را خریداری یا اشتراک ویژه بخش موسیقی را انتخاب کنید";

    @Test
    public void galleryShowsTheServersDetailAndAnUnpaidRowStartsNothing() throws Exception {
        signedIn();
        AlbumDetailViewImpl album = album("POEM_GALLERY", 1);

        assertTrue(shows(album, "غزلیات حافظ"));
        assertTrue(shows(album, "20000 ریال"));
        assertTrue(shows(album, "الا یا ایها الساقی"));
        // Gallery 1 has three rows; row 1 is tapped below while the gallery is unpaid.
        assertEquals(3, rows(album, R.id.recDetailAlbum).getAdapter().getItemCount());
        final ImageView cover = (ImageView) album.findViewById(R.id.albumDetailImage);
        // The cover loads asynchronously, so this waits until the ImageView holds a
        // BitmapDrawable.
        waitUntil(() -> cover.getDrawable() instanceof BitmapDrawable);

        clickRow(album, 1);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith(LITERATURE));
        assertNull(nextStarted());
    }

    @Test
    public void aPurchaseOrASubscriptionOpensRowsInThePlayer() throws Exception {
        String phone = signedIn();
        // Only gallery 2 is marked bought. Row 1 then opens the player with id 202 and the gallery
        // itself as parent, while gallery 3 stays locked.
        server.markPurchased(phone, "POEM_GALLERY", 2);
        Intent player = playerOf(album("POEM_GALLERY", 2), 1);
        assertEquals("POEM_GALLERY", player.getStringExtra("productType"));
        assertEquals(202, player.getLongExtra("id", 0));
        assertEquals(2, ((PoemGallery) player.getParcelableExtra("parent")).getId());
        // a gallery bought is not another bought
        clickRow(album("POEM_GALLERY", 3), 0);
        // The locked row of gallery 3 started nothing.
        assertNull(nextStarted());

        // a music album: unpaid shows its own message, bought opens the track
        AlbumDetailViewImpl music = album("BEEPTUNES", 2);
        assertTrue(shows(music, "باران بهاری"));
        assertTrue(shows(music, "40000 ریال"));
        clickRow(music, 0);
        assertEquals(MUSIC, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(nextStarted());
        // Marked bought after the first screen was opened, so a new screen is built below to load
        // the new purchase state.
        server.markPurchased(phone, "BEEPTUNES", 2);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumDetailViewImpl.class)
                .putExtra("productType", "BEEPTUNES").putExtra("id", 2L);
        // The screen is not made visible yet, so the main looper can be stepped by hand while its
        // requests answer.
        ActivityController<AlbumDetailViewImpl> screen = opened(Robolectric.buildActivity(AlbumDetailViewImpl.class, intent)
                .create().start().postCreate(null).resume());
        music = screen.get();
        // one answer at a time: the album shows once each row has the link it plays
        SwipeRefreshLayout spinner = (SwipeRefreshLayout) music.findViewById(R.id.swipeAlbumDetail);
        // Runs one main-looper task at a time and sleeps 10 ms when the looper is idle, for at
        // most 400 rounds, until the refresh spinner stops. Waiting on the spinner ensures the
        // album has been set with every track's link.
        for (int i = 0; i < 400 && spinner.isRefreshing(); i++) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(10);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        // Every track must have its play path before the screen is shown and a row is tapped.
        for (BeepTunesTrack track : music.getBeepTunesAlbum().getBeepTunesTrackList()) {
            assertNotNull(track.getHttpPath());
        }
        screen.visible();
        player = playerOf(music, 1);
        assertEquals("BEEPTUNES", player.getStringExtra("productType"));
        // Row 1 of bought album 2 opens track 22, with the album named in the parent extra.
        assertEquals(22, player.getLongExtra("id", 0));
        assertEquals("باران بهاری", ((BeepTunesAlbum) player.getParcelableExtra("parent")).getName());

        // The database is cleared so that signedIn stores a new user, which is then marked
        // subscribed. With a subscription, row 0 of gallery 3, which was never bought, opens poem
        // 301.
        DbHelper.cleanDataBase(RuntimeEnvironment.getApplication());
        server.markSubscribed(signedIn());
        assertEquals(301, playerOf(album("POEM_GALLERY", 3), 0).getLongExtra("id", 0));
    }

    @Test
    public void theStarAddsThenRemovesTheFavourite() throws Exception {
        signedIn();
        DaoSession db = DbHelper.dbHelper(RuntimeEnvironment.getApplication(), "prileto");
        AlbumDetailViewImpl gallery = album("POEM_GALLERY", 3);
        gallery.findViewById(R.id.starAlbumDetail).performClick();
        assertEquals(1, db.getPoemGalleryEntityDao().queryBuilder().where(PoemGalleryEntityDao.Properties.Id.eq(3)).count());
        gallery.findViewById(R.id.starAlbumDetail).performClick();
        // The count over the whole table is 0, so the star stored no other row.
        assertEquals(0, db.getPoemGalleryEntityDao().count());

        AlbumDetailViewImpl music = album("BEEPTUNES", 3);
        music.findViewById(R.id.starAlbumDetail).performClick();
        assertEquals("شب‌های شیراز", db.getBeepTunesAlbumEntityDao().queryBuilder()
                .where(BeepTunesAlbumEntityDao.Properties.Id.eq(3)).unique().getName());
        music.findViewById(R.id.starAlbumDetail).performClick();
        assertEquals(0, db.getBeepTunesAlbumEntityDao().count());
    }

    @Test
    public void buyOpensTheGatewayAndOncePaidDownloadsTheGallery() throws Exception {
        String phone = signedIn();
        album("POEM_GALLERY", 1).findViewById(R.id.buy).performClick();
        Intent gateway = started();
        assertEquals(Intent.ACTION_VIEW, gateway.getAction());
        // The gateway is opened as a VIEW intent on an address of the test server.
        assertTrue(gateway.getDataString().startsWith(server.address() + "/prileto/gateway/"));

        server.markPurchased(phone, "POEM_GALLERY", 1);
        AlbumDetailViewImpl paid = album("POEM_GALLERY", 1);
        // Robolectric's DownloadManager refuses a sub-folder as directory type from SDK 29 on,
        // whatever the target; the app targets 25, where the system still takes it
        int sdk = Build.VERSION.SDK_INT;
        // The real value is saved first and restored in finally, so later code sees the true SDK
        // level even if the click throws.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        try {
            paid.findViewById(R.id.buy).performClick();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // Once paid, the buy button starts no activity and hands the files to the DownloadManager
        // instead.
        assertNull(nextStarted());
        ShadowDownloadManager downloads = shadowOf((DownloadManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.DOWNLOAD_SERVICE));
        // Three download requests for gallery 1. The second one, at index 1, is the gallery's
        // music file 102.mp3.
        assertEquals(3, downloads.getRequestCount());
        assertEquals(server.address() + "/prileto/files/resources/gallery/1/music/102.mp3",
                shadowOf(downloads.getRequest(1)).getUri().toString());
    }

    @Test
    public void anUnauthorizedAnswerSignsTheUserOut() throws Exception {
        signedIn();
        DaoSession db = DbHelper.dbHelper(RuntimeEnvironment.getApplication(), "prileto");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumDetailViewImpl.class)
                .putExtra("productType", "POEM_GALLERY").putExtra("id", 1L);
        // Only create() runs here, so the token can be swapped before start and resume send the
        // detail request.
        ActivityController<AlbumDetailViewImpl> screen = opened(Robolectric.buildActivity(AlbumDetailViewImpl.class, intent).create());
        // the purchase checks went out with the user's token; the server no longer knows the one
        // the detail request takes
        db.getTokenDao().deleteAll();
        db.getTokenDao().insert(new Token("bogus"));
        // Resuming sends the detail request with the unknown token. The answer opens sign-in and
        // empties both the token and the user tables.
        screen.start().resume().visible();
        assertEquals(SigninViewImpl.class.getName(), started().getComponent().getClassName());
        assertEquals(0, db.getTokenDao().count());
        assertEquals(0, db.getUserDao().count());
    }

    /**
     * Taps a row, requires that the next started activity is the player, and returns its intent
     * for checks on the extras.
     */
    private static Intent playerOf(AlbumDetailViewImpl album, int position) {
        clickRow(album, position);
        Intent player = nextStarted();
        assertNotNull("the row started nothing", player);
        assertEquals(PlayerViewImpl.class.getName(), player.getComponent().getClassName());
        return player;
    }
}
