/*
 * Plays the shared play list held in MainActivity's static fields. playNew prepares activeAudio
 * asynchronously, onPrepared publishes the duration and starts playback, and onCompletion or the
 * next and previous commands move audioIndex and prepare the new item. Commands reach a receiver
 * registered in onCreate. Each state change goes out as a local broadcast whose action depends on
 * which screen is in front. A phone call pauses playback, and playback resumes afterwards if the
 * call caused the pause; MainActivity.isPlaying, duration and serviceBound are written here for
 * the screens to read.
 */
package ir.prileto.newavavanava.tools.player;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.IOException;

import ir.prileto.newavavanava.Omen.Omen;
import ir.prileto.newavavanava.ProductCategoryDetail.impl.ProductCategoryDetailViewImpl;
import ir.prileto.newavavanava.albumDetail.impl.AlbumDetailViewImpl;
import ir.prileto.newavavanava.enums.ActiveActivity;
import ir.prileto.newavavanava.main.MainActivity;
import ir.prileto.newavavanava.playerPoem.impl.PlayerViewImpl;
import ir.prileto.newavavanava.productCategory.impl.ProductCategoryViewImpl;

/**
 * Plays MainActivity.audioList from audioIndex with a MediaPlayer. It is started and bound by the
 * player screen; commands arrive as global broadcasts, and the state goes back through
 * LocalBroadcastManager to the screen named by MainActivity.activeActivity.
 */
public class MediaPlayerService extends Service implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener {

    /**
     * These action strings are private, so anything that sends these commands must use the same
     * text.
     */
    private static final String ACTION_PLAY = "ir.prileto.newavavanava.ACTION_PLAY";
    private static final String ACTION_PAUSE = "ir.prileto.newavavanava.ACTION_PAUSE";
    private static final String ACTION_NEXT = "ir.prileto.newavavanava.ACTION_NEXT";
    private static final String ACTION_PREVIOUS = "ir.prileto.newavavanava.ACTION_PREVIOUS";
    private static final String ACTION_STOP = "ir.prileto.newavavanava.ACTION_STOP";
    private static final String ACTION_CHANGE_POSITION = "ir.prileto.newavavanava.ACTION_CHANGE_POSITION";

    /**
     * Returned from onBind, so a client bound in the same process can call getService and reach
     * this instance.
     */
    private final IBinder iBinder = new LocalBinder();
    /**
     * The Handler is created with the service on the main thread, so position updates run there.
     */
    private final Handler handler = new Handler();
    private MediaPlayer mediaPlayer;
    private String preparedUrl;
    /**
     * prepared guards each MediaPlayer call that needs a prepared player; pausedByCall records
     * that a call, not the user, paused playback.
     */
    private boolean prepared, pausedByCall;
    private TelephonyManager telephonyManager;

    public class LocalBinder extends Binder {
        public MediaPlayerService getService() {
            return MediaPlayerService.this;
        }
    }

    /**
     * Sends the position in seconds to the player once a second while playing.
     */
    private Runnable currentPosition = new Runnable() {
        @Override
        public void run() {
            Intent intent = new Intent(PlayerViewImpl.ACTION_CURRENT_POSITION);
            // Milliseconds are cut down to whole seconds, so 65,400 ms is sent as 65.
            intent.putExtra("position", mediaPlayer.getCurrentPosition() / 1000);
            sendLocal(intent);
            // Rescheduling itself keeps the loop going until removeCallbacks stops it in pause,
            // playNew, onCompletion or stop.
            handler.postDelayed(this, 1000);
        }
    };

    private BroadcastReceiver command = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcast_PLAY_NEW_AUDIO belongs to the player screen; the other actions belong to
            // this class.
            switch (intent.getAction()) {
                case PlayerViewImpl.Broadcast_PLAY_NEW_AUDIO:
                    playNew();
                    break;
                case ACTION_PLAY:
                    play();
                    break;
                case ACTION_PAUSE:
                    pause();
                    break;
                case ACTION_NEXT:
                    skip(1);
                    break;
                case ACTION_PREVIOUS:
                    skip(-1);
                    break;
                case ACTION_STOP:
                    stop();
                    // stop releases the player before stopSelf; when onDestroy calls stop again,
                    // it finds the player already null.
                    stopSelf();
                    break;
                case ACTION_CHANGE_POSITION:
                    // Seeks on an unprepared player are skipped; the progress extra goes to
                    // seekTo, which takes milliseconds, and a missing extra seeks to 0.
                    if (prepared) {
                        mediaPlayer.seekTo(intent.getIntExtra("progress", 0));
                    }
                    break;
            }
        }
    };

    /**
     * While the player is in front it answers PAUSE_CALL / PLAY_CALL with the global pause or
     * play itself; elsewhere the service pauses and resumes on its own.
     */
    private PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // The front screen is read on every state change, so a call that ends on another
            // screen resumes in the way that screen needs.
            boolean player = MainActivity.activeActivity == ActiveActivity.PLAYER;
            if (state != TelephonyManager.CALL_STATE_IDLE) {
                // Only running playback is marked, so a player that was already paused stays
                // paused after the call.
                if (MainActivity.isPlaying) {
                    pausedByCall = true;
                    if (player) {
                        sendLocal(new Intent(PlayerViewImpl.ACTION_PAUSE_CALL));
                    } else {
                        pause();
                    }
                }
            } else if (pausedByCall) {
                pausedByCall = false;
                if (player) {
                    sendLocal(new Intent(PlayerViewImpl.ACTION_PLAY_CALL));
                } else {
                    play();
                }
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter(PlayerViewImpl.Broadcast_PLAY_NEW_AUDIO);
        for (String action : new String[]{ACTION_PLAY, ACTION_PAUSE, ACTION_NEXT, ACTION_PREVIOUS, ACTION_STOP,
                ACTION_CHANGE_POSITION}) {
            filter.addAction(action);
        }
        registerReceiver(command, filter);
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Call-state listening is turned off again in onDestroy with LISTEN_NONE.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start request goes to playNew, which returns at once if the active audio is
        // already loaded; START_NOT_STICKY keeps the system from restarting the service with no
        // intent after it is killed.
        playNew();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return iBinder;
    }

    /**
     * Prepares MainActivity.activeAudio, unless it is the audio already prepared.
     */
    private void playNew() {
        // Comparing URLs stops a repeated request for the same item from restarting it;
        // TextUtils.equals also copes with a null URL.
        if (mediaPlayer != null && TextUtils.equals(preparedUrl, MainActivity.activeAudio.getUrl())) {
            return;
        }
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
        }
        // Position updates stop while the new item loads, and prepared stays false until
        // onPrepared, so play, pause and seeks are ignored in between.
        handler.removeCallbacks(currentPosition);
        prepared = false;
        preparedUrl = MainActivity.activeAudio.getUrl();
        // reset puts the reused player back in the idle state, which setDataSource requires.
        mediaPlayer.reset();
        try {
            mediaPlayer.setDataSource(preparedUrl);
        } catch (IOException e) {
            e.printStackTrace();
            // After a failed data source the player stays reset with prepared false, so nothing
            // plays until another item is chosen.
            return;
        }
        mediaPlayer.prepareAsync();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        // The duration is in milliseconds; ACTION_MAX tells the player screen to read it.
        MainActivity.duration = mp.getDuration();
        sendLocal(new Intent(PlayerViewImpl.ACTION_MAX));
        play();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        handler.removeCallbacks(currentPosition);
        // With three items, indexes 0 and 1 move on; at index 2 playback ends and the screens get
        // a pause state instead of wrapping to the start.
        if (MainActivity.audioIndex < MainActivity.audioList.size() - 1) {
            skip(1);
        } else {
            MainActivity.isPlaying = false;
            sendState(PlayerViewImpl.ACTION_PAUSE, AlbumDetailViewImpl.ACTION_PAUSE, Omen.ACTION_PAUSE,
                    ProductCategoryViewImpl.ACTION_PAUSE, ProductCategoryDetailViewImpl.ACTION_PAUSE);
        }
    }

    private void play() {
        // Starting only a prepared player that is not already playing keeps a single position
        // loop; a second post would schedule it twice.
        if (prepared && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            MainActivity.isPlaying = true;
            handler.post(currentPosition);
            sendState(PlayerViewImpl.ACTION_PLAY, AlbumDetailViewImpl.ACTION_PLAY, Omen.ACTION_PLAY,
                    ProductCategoryViewImpl.ACTION_PLAY, ProductCategoryDetailViewImpl.ACTION_PLAY);
        }
    }

    private void pause() {
        if (prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            handler.removeCallbacks(currentPosition);
            MainActivity.isPlaying = false;
            sendState(PlayerViewImpl.ACTION_PAUSE, AlbumDetailViewImpl.ACTION_PAUSE, Omen.ACTION_PAUSE,
                    ProductCategoryViewImpl.ACTION_PAUSE, ProductCategoryDetailViewImpl.ACTION_PAUSE);
        }
    }

    /**
     * Moves audioIndex by step, round the list, and plays that item. The screens have no PREVIOUS
     * action, so both directions answer with NEXT.
     */
    private void skip(int step) {
        int size = MainActivity.audioList.size();
        // Adding size before the modulo keeps the index non-negative: with size 4, index 0 and
        // step -1 gives (0 - 1 + 4) % 4 = 3, and index 3 with step 1 gives 0.
        MainActivity.audioIndex = (MainActivity.audioIndex + step + size) % size;
        MainActivity.activeAudio = MainActivity.audioList.get(MainActivity.audioIndex);
        playNew();
        // The state is sent as soon as preparation begins, before the new item starts playing.
        sendState(PlayerViewImpl.ACTION_NEXT, AlbumDetailViewImpl.ACTION_NEXT, Omen.ACTION_NEXT,
                ProductCategoryViewImpl.ACTION_NEXT, ProductCategoryDetailViewImpl.ACTION_NEXT);
    }

    private void stop() {
        handler.removeCallbacks(currentPosition);
        if (mediaPlayer != null) {
            // Setting the field to null after release makes the next playNew build a fresh player.
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
        MainActivity.isPlaying = false;
        // serviceBound is cleared here, so the flag drops whenever playback stops, including
        // through onDestroy.
        MainActivity.serviceBound = false;
    }

    /**
     * Sends the action of the screen in front; the main screen has none.
     */
    private void sendState(String player, String album, String omen, String category, String categoryDetail) {
        String action;
        switch (MainActivity.activeActivity) {
            case PLAYER:
                action = player;
                break;
            case ALBUM_DETAIL:
                action = album;
                break;
            case OMEN:
                action = omen;
                break;
            case PRODUCT_CATEGORY:
                action = category;
                break;
            case PRODUCT_CATEGORY_DETAIL:
                action = categoryDetail;
                break;
            default:
                return;
        }
        sendLocal(new Intent(action));
    }

    private void sendLocal(Intent intent) {
        // Only receivers registered with LocalBroadcastManager in this process get these state
        // intents.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player and clears the shared flags before the command receiver and the
        // phone listener are removed.
        stop();
        unregisterReceiver(command);
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
    }
}
