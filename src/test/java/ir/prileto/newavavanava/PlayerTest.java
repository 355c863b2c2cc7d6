/*
 * Tests the audio player screen, the MediaPlayerService behind it and the omen screen. One service
 * is created per test and handed to the app's bindService calls. The media info provider records
 * each DataSource the service gives its MediaPlayer, so tests check which files played and in what
 * order, and it reports each as 60 seconds long. Robolectric only records startService, so
 * serviceStarted() takes the recorded intent and runs the start command on the test's service by
 * hand, after the player has loaded its text. Player state sits in MainActivity statics, which the
 * tests read and, for the omen-over-gallery case, set before starting.
 */
package ir.prileto.newavavanava;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import ir.prileto.newavavanava.Omen.Omen;
import ir.prileto.newavavanava.albumDetail.impl.AlbumDetailViewImpl;
import ir.prileto.newavavanava.enums.ProductType;
import ir.prileto.newavavanava.main.MainActivity;
import ir.prileto.newavavanava.playList.PlayList;
import ir.prileto.newavavanava.playerPoem.impl.PlayerViewImpl;
import ir.prileto.newavavanava.tools.player.MediaPlayerService;
import ir.prileto.newavavanava.viewModel.Audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The player and its service, and the omen. */
public class PlayerTest extends AlbumScreens {

    /**
     * Created fresh for each test in playerService and destroyed in stopService.
     */
    private ServiceController<MediaPlayerService> service;
    /** The audio the service has handed to its MediaPlayer, in order. */
    private final List<DataSource> played = new ArrayList<>();

    @Before
    public void playerService() {
        // Runs when the MediaPlayer gets a data source; 60000 ms is the duration the seek bar's
        // max later shows.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(60000, 10);
        });
        // Robolectric creates no service on bindService: the test's service is the one bound
        service = Robolectric.buildService(MediaPlayerService.class).create();
        // The binder from onBind is what a bindService to this component receives, so the player
        // and the test share one service.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MediaPlayerService.class),
                service.get().onBind(null));
    }

    @After
    public void stopService() {
        service.destroy();
    }

    @Test
    public void aBoughtGalleryRowPlaysItsPoem() throws Exception {
        // markPurchased with the signed-in number makes gallery 1's rows playable.
        server.markPurchased(signedIn(), "POEM_GALLERY", 1);
        PlayerViewImpl player = playing(0);

        assertEquals("الا یا ایها الساقی", text(player, R.id.matla));
        // 01:35 differs from the 60 seconds the media player reports, so this length comes from
        // the server's data.
        assertEquals("01:35", text(player, R.id.length));
        assertTrue(text(player, R.id.dynamicText).startsWith(
                "الا یا ایها الساقی ادر کاسا و ناولها\nکه عشق آسان نمود اول ولی افتاد مشکل‌ها\n\n"));
        // hardWords switches the text to the glossary of hard words.
        player.findViewById(R.id.hardWords).performClick();
        assertTrue(text(player, R.id.dynamicText).contains("ساقی    :    آن که باده می‌دهد"));
        // Exactly one file so far: row 0 is file 1/music/101.
        assertEquals(Arrays.asList(audio("1/music/101")), played);
        assertEquals(View.VISIBLE, player.findViewById(R.id.pause).getVisibility());
        // the seek bar follows the service
        SeekBar seekBar = (SeekBar) player.findViewById(R.id.seekBar);
        assertEquals(60000, seekBar.getMax());
        // Each idle in waitUntil advances the shadow player's clock, so progress reaches 2000 ms,
        // shown as 00:02.
        waitUntil(() -> seekBar.getProgress() == 2000);
        assertEquals("00:02", text(player, R.id.firstLength));

        // The click's intent is checked, then PlayList is opened directly, without extras.
        player.findViewById(R.id.playList).performClick();
        Intent list = nextStarted();
        assertEquals(PlayList.class.getName(), list.getComponent().getClassName());
        PlayList playList = open(PlayList.class, null);
        // Three rows, the gallery's three poems.
        assertEquals(3, rows(playList, R.id.recyclerPlayList).getAdapter().getItemCount());
        assertTrue(shows(playList, "صلاح کار کجا"));
    }

    @Test
    public void theServiceMovesSeeksPausesAndTellsTheScreenInFront() throws Exception {
        server.markPurchased(signedIn(), "POEM_GALLERY", 1);
        PlayerViewImpl player = playing(0);

        // next moves to index 1, which is file 102.
        player.findViewById(R.id.next).performClick();
        waitUntil(() -> text(player, R.id.matla).equals("صلاح کار کجا"));
        assertEquals(1, MainActivity.audioIndex);
        // settle lets late requests finish, so a restart of the current file would appear in
        // played.
        settle();
        // the player's PlayNewAudio for the track the service already plays does not restart it
        assertEquals(Arrays.asList(audio("1/music/101"), audio("1/music/102")), played);
        player.findViewById(R.id.previous).performClick();
        waitUntil(() -> text(player, R.id.matla).equals("الا یا ایها الساقی"));
        // A second previous from index 0 wraps to the last poem, file 103.
        player.findViewById(R.id.previous).performClick();
        waitUntil(() -> text(player, R.id.matla).equals("اگر آن ترک شیرازی"));
        assertEquals(audio("1/music/103"), played.get(played.size() - 1));

        SeekBar seekBar = (SeekBar) player.findViewById(R.id.seekBar);
        // Calls the listener directly with fromUser true, as a drag would; 30000 ms shows as
        // 00:30.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 30000, true);
        waitUntil(() -> text(player, R.id.firstLength).equals("00:30"));
        assertEquals(30000, seekBar.getProgress());

        player.findViewById(R.id.pause).performClick();
        waitUntil(() -> player.findViewById(R.id.play).getVisibility() == View.VISIBLE);
        // isPlaying is a MainActivity static, so the service's state is read there.
        assertFalse(MainActivity.isPlaying);
        player.findViewById(R.id.play).performClick();
        waitUntil(() -> MainActivity.isPlaying);

        // album detail in front: its mini bar shows the audio and follows the service, the
        // player behind is not told
        AlbumDetailViewImpl album = album("POEM_GALLERY", 1);
        // spotifyAlbumDetail is the mini bar, shown because audio is active.
        assertEquals(View.VISIBLE, album.findViewById(R.id.spotifyAlbumDetail).getVisibility());
        assertEquals("اگر آن ترک شیرازی", text(album, R.id.nameSpotify));
        album.findViewById(R.id.pauseAlbumDetail).performClick();
        waitUntil(() -> album.findViewById(R.id.playAlbumDetail).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, album.findViewById(R.id.pauseAlbumDetail).getVisibility());
        // The player's pause button is unchanged: only the screen in front is told.
        assertEquals(View.VISIBLE, player.findViewById(R.id.pause).getVisibility());
        album.findViewById(R.id.playAlbumDetail).performClick();
        waitUntil(() -> album.findViewById(R.id.pauseAlbumDetail).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aBoughtMusicTrackPlays() throws Exception {
        server.markPurchased(signedIn(), "BEEPTUNES", 1);
        AlbumDetailViewImpl album = album("BEEPTUNES", 1);
        // settle lets album detail's requests finish before its row is tapped.
        settle();
        // Row 2 is the track titled رنگ, whose file is track 13.
        clickRow(album, 2);
        // The extras album detail put in its intent are replayed into the player.
        PlayerViewImpl player = open(PlayerViewImpl.class, nextStarted().getExtras());
        waitUntil(() -> text(player, R.id.titlePlayerBeep).equals("رنگ"));
        assertEquals("02:55", text(player, R.id.lengthBeep));
        serviceStarted();
        waitUntil(() -> MainActivity.isPlaying);
        // Music tracks are fetched from the beeptunes media path, not the gallery resources path.
        assertEquals(Arrays.asList(DataSource.toDataSource(server.address() + "/media/beeptunes/track/13/L64.mp3")), played);
    }

    @Test
    public void leavingThePlayerAndComingBackKeepsOneReceiverAnAction() throws Exception {
        server.markPurchased(signedIn(), "POEM_GALLERY", 1);
        clickRow(album("POEM_GALLERY", 1), 0);
        // opened() registers the controller so closeScreens tears it down after the test.
        ActivityController<PlayerViewImpl> player = opened(start(PlayerViewImpl.class, nextStarted().getExtras()));
        // A full leave-and-return cycle: the receiver is removed on pause and registered again on
        // resume.
        player.pause().stop().restart().resume();
        // Reads LocalBroadcastManager's private action map; a single entry for ACTION_NEXT means
        // no receiver was left behind.
        Map<String, List<?>> actions = ReflectionHelpers.getField(
                LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()), "mActions");
        assertEquals(1, actions.get(PlayerViewImpl.ACTION_NEXT).size());
    }

    @Test
    public void anOmenForMePlaysAndAnOmenForAFriendIsShared() throws Exception {
        // Runs without signing in.
        Omen omen = open(Omen.class, null);
        omen.findViewById(R.id.omenForMe).performClick();
        Intent forMe = nextStarted();
        assertEquals("OMEN", forMe.getStringExtra("productType"));
        assertEquals(1, forMe.getLongExtra("id", 0));
        PlayerViewImpl player = open(PlayerViewImpl.class, forMe.getExtras());
        waitUntil(() -> text(player, R.id.dynamicTextOmen).length() > 0);
        // Either of two poems may come up, so both openings are accepted; (?s) lets the match run
        // over line breaks.
        assertTrue(text(player, R.id.dynamicTextOmen).matches("(?s)(دوش دیدم که ملایک|یوسف گم گشته).*"));
        player.findViewById(R.id.interpretation).performClick();
        assertTrue(text(player, R.id.dynamicTextOmen).matches("(نیت تو|غم به پایان).*"));
        serviceStarted();
        waitUntil(() -> MainActivity.isPlaying);
        // Its audio is 401 or 402, matching whichever poem came up.
        assertTrue(played.get(0).equals(audio("4/music/401")) || played.get(0).equals(audio("4/music/402")));

        omen.findViewById(R.id.omenForFriend).performClick();
        // started() polls until an activity appears instead of reading the queue once.
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).matches(
                "(?s).*غزل شماره : (184\n\nدوش دیدم که ملایک|255\n\nیوسف گم گشته).*تفسیر : .*"));
    }

    @Test
    public void anOmenStartedOverGalleryAudioOneIsPlayedAndStopsOnLeaving() throws Exception {
        // Sets the statics as if gallery audio 1 were playing with the service bound, so the omen
        // starts over it.
        MainActivity.activeAudio = new Audio(1, server.address() + "/prileto/files/resources/gallery/1/music/1.mp3",
                "", "", "", "");
        MainActivity.prType = ProductType.POEM_GALLERY;
        MainActivity.serviceBound = true;
        Bundle extras = new Bundle();
        extras.putString("productType", "OMEN");
        extras.putLong("id", 1L);
        // Not passed to opened(): the test destroys it itself and checks the statics afterwards.
        ActivityController<PlayerViewImpl> player = start(PlayerViewImpl.class, extras);
        waitUntil(() -> MainActivity.isPlaying);
        // The first file the provider saw is an omen file, not the gallery's 1.mp3.
        assertTrue(played.get(0).equals(audio("4/music/401")) || played.get(0).equals(audio("4/music/402")));

        // Destroying the omen player must unbind and stop, clearing both statics checked below.
        player.pause().stop().destroy();
        idle();
        assertFalse(MainActivity.serviceBound);
        assertFalse(MainActivity.isPlaying);
    }

    /** Opens gallery 1 (bought), taps the row and waits until the player plays it. */
    private PlayerViewImpl playing(int row) throws Exception {
        // Gallery 1's rows map to files 101, 102 and 103 in order.
        clickRow(album("POEM_GALLERY", 1), row);
        PlayerViewImpl player = open(PlayerViewImpl.class, nextStarted().getExtras());
        // Text appears once the player's server answer arrives; only then is the service started.
        waitUntil(() -> text(player, R.id.dynamicText).length() > 0);
        serviceStarted();
        // Both the static and the pause button must show playback, so the screen has received the
        // service's state.
        waitUntil(() -> MainActivity.isPlaying && player.findViewById(R.id.pause).getVisibility() == View.VISIBLE);
        return player;
    }

    /** The player has started the service: its start command reaches the test's service. */
    private void serviceStarted() {
        // Pops the intent the player passed to startService; startCommand(0, 1) means flags 0 and
        // start id 1.
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MediaPlayerService.class.getName(), start.getComponent().getClassName());
        service.startCommand(0, 1);
    }

    /**
     * Gallery audio lives under resources/gallery, so "1/music/101" is gallery 1's file 101.
     */
    private static DataSource audio(String path) {
        return DataSource.toDataSource(server.address() + "/prileto/files/resources/gallery/" + path + ".mp3");
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
