/*
 * Shows a player screen for one track, which can be a poem-gallery poem, a BeepTunes track or an
 * OMEN poem, and keeps the shared playback state in MainActivity's static fields in step with it.
 * onCreate reads the product type and id from the intent, records them in MainActivity, asks the
 * presenter for the track and inflates the layout for that type. Through the PlayerView callbacks,
 * setTrackInfo fills the views and tabs, and onSuccess rebuilds the play queue, wires the buttons
 * and either starts playback or resyncs with what is already playing. Button taps go out as
 * broadcasts. Seven receivers registered with LocalBroadcastManager keep the play/pause icons and
 * the seek bar current until onDestroy.
 */
package ir.prileto.newavavanava.playerPoem.impl;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.support.design.widget.Snackbar;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import ir.prileto.newavavanava.R;
import ir.prileto.newavavanava.enums.ActiveActivity;
import ir.prileto.newavavanava.enums.ProductType;
import ir.prileto.newavavanava.main.MainActivity;
import ir.prileto.newavavanava.playList.PlayList;
import ir.prileto.newavavanava.playerPoem.interfaces.PlayerPeresenter;
import ir.prileto.newavavanava.playerPoem.interfaces.PlayerView;
import ir.prileto.newavavanava.tools.BlurTransformation;
import ir.prileto.newavavanava.tools.player.MediaPlayerService;
import ir.prileto.newavavanava.viewModel.Audio;
import ir.prileto.newavavanava.viewModel.Hemistich;
import ir.prileto.newavavanava.viewModel.Poem;
import ir.prileto.newavavanava.viewModel.WordMeaning;
import ir.prileto.newavavanava.viewModel.newBeepTunes.BeepTunesTrack;
import ir.prileto.newavavanava.tools.WebService;

import java.io.File;
import java.util.ArrayList;

/**
 * Activity and PlayerView in one, so the presenter drives the screen through the PlayerView
 * methods overridden below.
 */
public class PlayerViewImpl extends AppCompatActivity implements PlayerView {
    /**
     * Action that playAudio broadcasts when a service binding already exists, in place of starting
     * and binding the service again.
     */
    public static final String Broadcast_PLAY_NEW_AUDIO = "ir.prileto.newavavanava.PlayNewAudio";
    private MediaPlayerService player;
    /**
     * Set on the first onResume so the seven receivers are registered once per activity instance;
     * onDestroy undoes this.
     */
    private boolean receiversRegistered;
    /**
     * Base prefix for every gallery image, audio and download URL built in this class.
     */
    private String pathweb = WebService.at("http://203.0.113.54/prileto/");
    private ImageView previous, play, next, pause;
    private ImageView imagePlayer, imagePlayerr;
    private TextView length, firstLength, textPoem, dynamicText, hardWords, matla, interpretation;
    private TextView textTopPlayer, textIsNull;
    private SeekBar seekBar;
    /**
     * Last position received from ACTION_CURRENT_POSITION, kept unscaled; only the seek bar gets
     * the value times 1000.
     */
    private int currrentPos;

    private CardView cardNull, cardBeep;

    private PlayerPeresenter playerPeresenter;
    private ProgressDialog progressDialog;
    private Poem poem;
    private ImageView backgroundImagePlayer;

    private RelativeLayout parentPlayer;

    private BeepTunesTrack beepTunesTrack;
    private ImageView downloadPlayer, downloadPlayerBeep, playList, playListBeep;


    /**
     * Actions this screen listens for with LocalBroadcastManager. Each one maps to exactly one
     * receiver field, registered in onResume.
     */
    public static final String ACTION_PLAY = "ir.prileto.newavavanava.player.ACTION_PLAY";
    public static final String ACTION_PLAY_CALL = "ir.prileto.newavavanava.player.ACTION_PLAY_CALL";
    public static final String ACTION_PAUSE = "ir.prileto.newavavanava.player.ACTION_PAUSE";
    public static final String ACTION_PAUSE_CALL = "ir.prileto.newavavanava.player.ACTION_PAUSE_CALL";
    public static final String ACTION_CURRENT_POSITION = "ir.prileto.newavavanava.player.ACTION_CURRENT_POSITION";
    public static final String ACTION_NEXT = "ir.prileto.newavavanava.player.ACTION_NEXT";
    public static final String ACTION_MAX = "ir.prileto.newavavanava.player.ACTION_MAX";

    public PlayerPeresenter getPlayerPeresenter() {
        return playerPeresenter;
    }

    public void setPlayerPeresenter(PlayerPeresenter playerPeresenter) {
        this.playerPeresenter = playerPeresenter;
    }

    /**
     * Despite the name, the intent goes out through Context.sendBroadcast, the system-wide path,
     * not through LocalBroadcastManager.
     */
    public void sendLocalBroadCast(String action) {
        sendBroadcast(new Intent(action));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen must be started with extras: a "productType" string and an "id" long.
        // getExtras returns null when there are none.
        Bundle bundle = getIntent().getExtras();

        ObjectMapper objectMapper = new ObjectMapper();
        // Jackson maps the string onto the enum constant with the same name. A name with no
        // matching constant makes convertValue throw IllegalArgumentException.
        ProductType productType = objectMapper.convertValue(bundle.getString("productType"), ProductType
                .class);
        // The previous screen's type is kept before prType is overwritten, so the same-music check
        // below compares the old type with the new one.
        ProductType playingType = MainActivity.prType;
        MainActivity.prType = productType;

        // The request goes out before any content view is set. setTrackInfo, onSuccess and
        // onFailed use the views that the viewContent methods bind below.
        playerPeresenter = new PlayerPeresenterImpl(this, productType);
        playerPeresenter.getTrackInfo(MainActivity.prType, bundle.getLong("id"));
        MainActivity.activeActivity = ActiveActivity.PLAYER;
        // This compares against the active audio and type from the previous screen before onSuccess
        // replaces them. It needs MainActivity.activeAudio to be non-null at this point.
        if (MainActivity.activeAudio.getId() == bundle.getLong("id") && playingType == MainActivity
                .prType) {
            // With sameMusic set, onSuccess leaves the running track alone. It only copies the
            // duration and the playing state onto this screen.
            MainActivity.sameMusic = true;
        } else {
            MainActivity.sameMusic = false;
            if (MainActivity.prType == ProductType.BEEPTUNES) {
                // The parent album or gallery is taken from the intent here only when a different
                // track is being opened.
                MainActivity.beepTunesAlbum = this.getIntent().getParcelableExtra("parent");
            } else if (MainActivity.prType.equals(ProductType.POEM_GALLERY)) {
                MainActivity.poemGallery = this.getIntent().getParcelableExtra("parent");
            }
        }
        // Only these three types get a layout. Any other type leaves every view field null.
        if (MainActivity.prType.equals(ProductType.BEEPTUNES)) {
            setContentView(R.layout.activity_player_beep_tunes_view_impl);
            viewContentBeep();
        } else if (MainActivity.prType.equals(ProductType.POEM_GALLERY)) {
            setContentView(R.layout.activity_player_view_impl);
            viewContent();
        } else if (MainActivity.prType.equals(ProductType.OMEN)) {
            setContentView(R.layout.player_omen);
            viewContentOmen();

        }
    }

    /**
     * Binds the OMEN layout. It reads no "parent" extra; the gallery for this type comes from the
     * fetched poem in setTrackInfo.
     */
    private void viewContentOmen() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getResources().getString(R.string.pleaseWait));
        // The dialog stays up until onSuccess or onFailed dismisses it.
        progressDialog.show();
        backgroundImagePlayer = (ImageView) findViewById(R.id.backgroundImagePlayerOmen);
        hardWords = (TextView) findViewById(R.id.hardWordsOmen);
        textPoem = (TextView) findViewById(R.id.textOmen);
        dynamicText = (TextView) findViewById(R.id.dynamicTextOmen);
        length = (TextView) findViewById(R.id.lengthOmen);
        textIsNull = (TextView) findViewById(R.id.textIsNullOmen);
        seekBar = (SeekBar) findViewById(R.id.seekBarOmen);
        firstLength = (TextView) findViewById(R.id.firstLengthOmen);
        interpretation = (TextView) findViewById(R.id.interpretation);
        previous = (ImageView) findViewById(R.id.previousOmen);
        play = (ImageView) findViewById(R.id.playOmen);
        next = (ImageView) findViewById(R.id.nextOmen);
        pause = (ImageView) findViewById(R.id.pauseOmen);
        parentPlayer = (RelativeLayout) findViewById(R.id.parentPlayerOmen);
    }

    private void viewContentBeep() {
        // This replaces the album unconditionally, including the case where onCreate kept it
        // because the same track was already playing.
        MainActivity.beepTunesAlbum = this.getIntent().getParcelableExtra("parent");
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getResources().getString(R.string.pleaseWait));
        progressDialog.show();
        parentPlayer = (RelativeLayout) findViewById(R.id.parentBeepPlayer);
        backgroundImagePlayer = (ImageView) findViewById(R.id.backgroundImagePlayerBeepTunes);
        imagePlayer = (ImageView) findViewById(R.id.imagePlayerBeep);
        length = (TextView) findViewById(R.id.lengthBeep);
        seekBar = (SeekBar) findViewById(R.id.seekBarBeep);
        firstLength = (TextView) findViewById(R.id.firstLengthBeep);
        textTopPlayer = (TextView) findViewById(R.id.titlePlayerBeep);
        previous = (ImageView) findViewById(R.id.previousBeep);
        play = (ImageView) findViewById(R.id.playBeep);
        next = (ImageView) findViewById(R.id.nextBeep);
        pause = (ImageView) findViewById(R.id.pauseBeep);
        cardBeep = (CardView) findViewById(R.id.cardbeep);
        playListBeep = (ImageView) findViewById(R.id.playListBeep);
        // Opens the playlist screen from the BeepTunes layout; viewContent wires the gallery
        // layout's button to the same listener.
        playListBeep.setOnClickListener(openPlayList);


        // Enlarge the cover card on large screens (smallest width above 720dp)
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;
        float density = metrics.density;
        // Smallest side in dp. For example, 1600x2560 pixels at density 2 gives min(800, 1280) =
        // 800, which is above 720, so the card is enlarged.
        float smallestWidth = Math.min(width / density, height / density);

        if (smallestWidth > 720.0F) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cardBeep.getLayoutParams();
            // These are raw pixels, not dp. The params object is edited in place before the first
            // layout pass.
            layoutParams.height = 700;
            layoutParams.width = 700;
        }
    }

    private View.OnClickListener openPlayList = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startActivity(new Intent(PlayerViewImpl.this, PlayList.class));
        }
    };

    /**
     * Moves the seek bar and the elapsed-time label to the position the broadcast carries; the
     * "position" extra defaults to 0.
     */
    private BroadcastReceiver currentPosition = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            currrentPos = intent.getIntExtra("position", 0);
            // The bar is scaled by 1000 and the label is not. A position of 75 sets progress 75000
            // and label "01:15".
            seekBar.setProgress(currrentPos * 1000);
            firstLength.setText(convertSecond(currrentPos));
        }
    };
    /**
     * Reloads track info for the entry that now plays and switches to the pause icon. It depends
     * on audioIndex or activeAudio having been advanced before the broadcast arrives.
     */
    private BroadcastReceiver onNext = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            switch (MainActivity.prType) {
                case POEM_GALLERY:
                    // Gallery tracks are looked up through the queue position, BeepTunes tracks
                    // through activeAudio. OMEN matches no case, so nothing happens for it.
                    playerPeresenter.getTrackInfo(ProductType.POEM_GALLERY, MainActivity.audioList.get(MainActivity
                            .audioIndex).getId());
                    play.setVisibility(View.GONE);
                    pause.setVisibility(View.VISIBLE);
                    break;
                case BEEPTUNES:
                    playerPeresenter.getTrackInfo(ProductType.BEEPTUNES, MainActivity.activeAudio.getId());
                    play.setVisibility(View.GONE);
                    pause.setVisibility(View.VISIBLE);
                    break;
            }


        }
    };
    private BroadcastReceiver onPlay = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            play.setVisibility(View.GONE);
            pause.setVisibility(View.VISIBLE);
        }
    };
    /**
     * Switches to the pause icon and then passes a play action on through the system-wide
     * broadcast path.
     */
    private BroadcastReceiver onPlayCall = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            play.setVisibility(View.GONE);
            pause.setVisibility(View.VISIBLE);

            sendLocalBroadCast("ir.prileto.newavavanava.ACTION_PLAY");
        }
    };
    private BroadcastReceiver getMax = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The new maximum is read from MainActivity.duration, not from the intent.
            seekBar.setMax(MainActivity.duration);
        }
    };
    private BroadcastReceiver onPause = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            pause.setVisibility(View.GONE);
            play.setVisibility(View.VISIBLE);
        }
    };
    /**
     * Switches to the play icon and passes pause actions on through the system-wide broadcast
     * path.
     */
    private BroadcastReceiver onPauseCall = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            pause.setVisibility(View.GONE);
            play.setVisibility(View.VISIBLE);

            sendLocalBroadCast("ir.prileto.newavavanava.ACTION_PAUSE");
            sendLocalBroadCast("ir.prileto.newavavanava.ACTION_PAUSE");
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, so returning from the playlist or any other screen marks the
        // player as active again.
        MainActivity.activeActivity = ActiveActivity.PLAYER;
        // The receivers are registered at the first resume only and unregistered in onDestroy, so
        // the screen still follows the service while the app is in the background.
        if (receiversRegistered) {
            return;
        }
        receiversRegistered = true;
        IntentFilter intentFilter = new IntentFilter(ACTION_PLAY);
        // Every receiver uses getContext, the application context, so the LocalBroadcastManager
        // instance here is the same one onDestroy unregisters from.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(onPlay, intentFilter);

        IntentFilter intentFilterPlayCall = new IntentFilter(ACTION_PLAY_CALL);
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(onPlayCall, intentFilterPlayCall);

        IntentFilter intentFilterPosition = new IntentFilter(ACTION_CURRENT_POSITION);
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(currentPosition, intentFilterPosition);

        IntentFilter intentFilter1 = new IntentFilter(ACTION_PAUSE);
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(onPause, intentFilter1);

        IntentFilter intentFilterPauseCall = new IntentFilter(ACTION_PAUSE_CALL);
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(onPauseCall, intentFilterPauseCall);

        IntentFilter intentFilterNext = new IntentFilter(ACTION_NEXT);
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(onNext, intentFilterNext);

        IntentFilter intentFilterMax = new IntentFilter(ACTION_MAX);
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(getMax, intentFilterMax);

    }

    /**
     * Binds the poem-gallery layout, including cardNull and imagePlayerr, which setTrackInfo shows
     * when a poem has no text or word list.
     */
    @SuppressLint("ResourceAsColor")
    private void viewContent() {
        // This replaces the gallery unconditionally, as viewContentBeep does for albums.
        MainActivity.poemGallery = this.getIntent().getParcelableExtra("parent");
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getResources().getString(R.string.pleaseWait));
        progressDialog.show();
        backgroundImagePlayer = (ImageView) findViewById(R.id.backgroundImagePlayer);
        hardWords = (TextView) findViewById(R.id.hardWords);
        textPoem = (TextView) findViewById(R.id.textPoem);
        dynamicText = (TextView) findViewById(R.id.dynamicText);
        length = (TextView) findViewById(R.id.length);
        textIsNull = (TextView) findViewById(R.id.textIsNull);
        seekBar = (SeekBar) findViewById(R.id.seekBar);
        firstLength = (TextView) findViewById(R.id.firstLength);
        matla = (TextView) findViewById(R.id.matla);
        previous = (ImageView) findViewById(R.id.previous);
        play = (ImageView) findViewById(R.id.play);
        next = (ImageView) findViewById(R.id.next);
        pause = (ImageView) findViewById(R.id.pause);
        cardNull = (CardView) findViewById(R.id.cardNull);
        imagePlayerr = (ImageView) findViewById(R.id.imagePlayerr);
        parentPlayer = (RelativeLayout) findViewById(R.id.parentPlayer);
        playList = (ImageView) findViewById(R.id.playList);
        playList.setOnClickListener(openPlayList);
    }


    @Override
    public Context getContext() {
        // The application context, not this activity. Any caller that needs an activity, such as a
        // dialog, must use PlayerViewImpl.this.
        return getApplicationContext();
    }

    /**
     * Rebuilds the shared queue from the current album or gallery and makes the fetched track the
     * active entry. It reads this.poem or this.beepTunesTrack, so setTrackInfo must already have
     * run for the same type.
     */
    @Override
    public void onSuccess() {
        // Wiped first, so if no entry matches the fetched track, activeAudio stays null and
        // audioIndex stays -1.
        MainActivity.activeAudio = null;
        MainActivity.audioList = new ArrayList<>();
        MainActivity.audioIndex = -1;

        // Dismisses only the dialog the field holds now, which is the most recent one from view
        // binding or from a next/previous tap.
        progressDialog.dismiss();
        switch (MainActivity.prType) {
            case POEM_GALLERY:
                for (Poem poem : MainActivity.poemGallery.getPoemList()) {
                    // Each gallery audio URL has the form base +
                    // files/resources/gallery/<galleryId>/music/<poemId>.mp3, and the gallery
                    // image is the cover.
                    MainActivity.audioList.add(new Audio(poem.getId(), pathweb + "files/resources/gallery/" +
                            MainActivity.poemGallery.getId() + "/music/" + poem.getId() + ".mp3", poem.getTitle(),
                            MainActivity.poemGallery.getTitle(),
                            poem.getAuthor().getFullName(), pathweb + MainActivity.poemGallery.getImageURL()));

                    // If several poems share the id, the last match in the loop decides the index.
                    if (poem.getId() == this.poem.getId()) {
                        // One Audio is added per poem, in list order, so the poem's list index is
                        // also its queue index. At the k-th poem, audioList already holds k+1
                        // entries and get(k) is the one just added.
                        MainActivity.audioIndex = MainActivity.poemGallery.getPoemList().indexOf(poem);

                        MainActivity.activeAudio = MainActivity.audioList.get(MainActivity.audioIndex);
                    }
                }


                play.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendLocalBroadCast("ir.prileto.newavavanava.ACTION_PLAY");
                    }
                });
                pause.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendLocalBroadCast("ir.prileto.newavavanava.ACTION_PAUSE");
                    }
                });
                next.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A new dialog replaces the field on each tap. onSuccess, reached after
                        // the onNext reload, dismisses it; an earlier dialog that was never
                        // dismissed is no longer reachable.
                        progressDialog = new ProgressDialog(PlayerViewImpl.this);
                        progressDialog.setIndeterminate(true);
                        progressDialog.setMessage(getResources().getString(R.string.pleaseWait));
                        progressDialog.show();
                        sendLocalBroadCast("ir.prileto.newavavanava.ACTION_NEXT");
                    }
                });
                previous.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        progressDialog = new ProgressDialog(PlayerViewImpl.this);
                        progressDialog.setIndeterminate(true);
                        progressDialog.setMessage(getResources().getString(R.string.pleaseWait));
                        progressDialog.show();
                        // The previous action is not among this class's constants, so none of the
                        // receivers here listen for it.
                        sendLocalBroadCast("ir.prileto.newavavanava.ACTION_PREVIOUS");
                    }
                });
                break;
            case BEEPTUNES:


                // Same queue build as the gallery case, but the track's own HTTP path and image
                // are used. The author field is an empty string.
                for (BeepTunesTrack beepTunesTrack : MainActivity.beepTunesAlbum.getBeepTunesTrackList()) {
                    MainActivity.audioList.add(new Audio(beepTunesTrack.getId(),
                            beepTunesTrack.getHttpPath(), beepTunesTrack.getName(),
                            MainActivity.beepTunesAlbum.getName(),
                            "", beepTunesTrack.getImage()));
                    // The match uses the track from setTrackInfo, and list order keeps the queue
                    // index equal to the album index.
                    if (beepTunesTrack.getId() == this.beepTunesTrack.getId()) {
                        MainActivity.audioIndex = MainActivity.beepTunesAlbum.getBeepTunesTrackList().indexOf(beepTunesTrack);

                        MainActivity.activeAudio = MainActivity.audioList.get(MainActivity.audioIndex);
                    }
                }
                play.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendLocalBroadCast("ir.prileto.newavavanava.ACTION_PLAY");
                    }
                });
                pause.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendLocalBroadCast("ir.prileto.newavavanava.ACTION_PAUSE");
                    }
                });
                next.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        progressDialog = new ProgressDialog(PlayerViewImpl.this);
                        progressDialog.setIndeterminate(true);
                        progressDialog.setMessage(getResources().getString(R.string.pleaseWait));
                        progressDialog.show();
                        sendLocalBroadCast("ir.prileto.newavavanava.ACTION_NEXT");
                    }
                });
                previous.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        progressDialog = new ProgressDialog(PlayerViewImpl.this);
                        progressDialog.setIndeterminate(true);
                        progressDialog.setMessage(getResources().getString(R.string.pleaseWait));
                        progressDialog.show();
                        sendLocalBroadCast("ir.prileto.newavavanava.ACTION_PREVIOUS");
                    }
                });
                break;

            case OMEN:
                // The gallery for an OMEN poem is taken from the poem itself, because this type
                // never reads a "parent" extra.
                MainActivity.poemGallery = poem.getPoemGallery();

                // The queue holds this one poem, under a fixed album title in place of a gallery
                // title.
                MainActivity.audioList.add(new Audio(poem.getId(), pathweb + "files/resources/gallery/" +
                        MainActivity.poemGallery.getId() + "/music/" + poem.getId() + ".mp3", poem.getTitle(),
                        "فال حافظ",
                        poem.getAuthor().getFullName(), pathweb + MainActivity.poemGallery.getImageURL()));

                // With a single entry, index 0 is always the active one.
                MainActivity.audioIndex = 0;
                MainActivity.activeAudio = MainActivity.audioList.get(MainActivity.audioIndex);

                play.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendLocalBroadCast("ir.prileto.newavavanava.ACTION_PLAY");
                    }
                });
                pause.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendLocalBroadCast("ir.prileto.newavavanava.ACTION_PAUSE");
                    }
                });

                // Next and previous only get different images for this type. No listener is set on
                // them, so tapping them does nothing.
                next.setImageResource(R.drawable.next3);
                previous.setImageResource(R.drawable.previous3);
                break;
        }


        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // setProgress in the position receiver also fires onProgressChanged, with fromUser
                // false. Without this check, every position update would be sent back out as a
                // seek.
                if (fromUser) {
                    Intent i = new Intent("ir.prileto.newavavanava.ACTION_CHANGE_POSITION");
                    // The raw bar progress is sent, still in the thousandfold scale that the
                    // position receiver applied.
                    i.putExtra("progress", progress);
                    sendBroadcast(i);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // A new track starts playback. The track already playing only has its duration and
        // play/pause state copied onto this screen.
        if (!MainActivity.sameMusic) {
            playAudio();
        } else {
            // The duration shared in MainActivity is reused here, because the getMax broadcast may
            // already have fired before this screen's receivers existed.
            seekBar.setMax(MainActivity.duration);
            if (MainActivity.isPlaying) {
                play.setVisibility(View.GONE);
                pause.setVisibility(View.VISIBLE);
            } else {

                pause.setVisibility(View.GONE);
                play.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void onFailed(String message) {
        // The snackbar is shown only on API 17 and above, because setLayoutDirection does not
        // exist before then.
        progressDialog.dismiss();

        // parentPlayer is bound in all three layouts, so it can anchor the snackbar whatever the
        // product type.
        Snackbar snackbar = Snackbar.make(parentPlayer, message, Snackbar.LENGTH_LONG);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            View snackBarView = snackbar.getView();
            TextView tvTextView = (TextView) snackBarView.findViewById(R.id.snackbar_text);
            // Forces right-to-left layout on the snackbar's text view so the message lays out
            // right to left.
            tvTextView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            snackbar.show();
        }

    }

    /**
     * Converts the untyped track with Jackson into the model for its type, then fills the views
     * and sets up the tab listeners for that type.
     */
    @Override
    public void setTrackInfo(Object track, ProductType productType) {
        if (productType.equals(ProductType.BEEPTUNES)) {
            beepTunesTrack = new ObjectMapper()
                    .convertValue(track, BeepTunesTrack.class);

            textTopPlayer.setText(beepTunesTrack.getName());

            // Cache-first loading: the first request may only use Picasso's cache. If the image is
            // not cached, onError repeats the load over the network with a placeholder.
            Picasso.with(getApplicationContext())
                    .load(beepTunesTrack.getImage())
                    .networkPolicy(NetworkPolicy.OFFLINE)
                    .transform(new BlurTransformation(getApplicationContext()))
                    .into(backgroundImagePlayer, new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError() {
                            Picasso.with(getApplicationContext())
                                    .load(beepTunesTrack.getImage())
                                    .error(R.drawable.placeholder)
                                    .placeholder(R.drawable.placeholder)
                                    .transform(new BlurTransformation(getApplicationContext()))
                                    .into(backgroundImagePlayer, new Callback() {
                                        @Override
                                        public void onSuccess() {

                                        }

                                        @Override
                                        public void onError() {

                                        }
                                    });
                        }
                    });
            // Cover art for the card is loaded without the blur, with the same network fallback on
            // error.
            Picasso.with(getApplicationContext())
                    .load(beepTunesTrack.getImage())
                    .into(imagePlayer, new Callback() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onError() {
                            Picasso.with(getApplicationContext())
                                    .load(beepTunesTrack.getImage())
                                    .error(R.drawable.placeholder)
                                    .placeholder(R.drawable.placeholder)
                                    .into(imagePlayer, new Callback() {
                                        @Override
                                        public void onSuccess() {

                                        }

                                        @Override
                                        public void onError() {

                                        }
                                    });
                        }
                    });

            // The duration is stored in two parts. For example, 3 minutes 25 seconds gives 3*60+25
            // = 205, shown as "03:25".
            int durationSeconds = beepTunesTrack.getDurationMinutes() * 60 + beepTunesTrack.getDurationSeconds();

            length.setText(convertSecond(durationSeconds));
        } else if (productType.equals(ProductType.POEM_GALLERY)) {
            poem = new ObjectMapper()
                    .convertValue(track, Poem.class);


            // In the gallery layout, matla shows the poem title.
            matla.setText(poem.getTitle());
            Picasso.with(getApplicationContext())
                    .load(pathweb + poem.getPoemGallery().getImageURL())
                    .networkPolicy(NetworkPolicy.OFFLINE)
                    .transform(new BlurTransformation(getApplicationContext()))
                    .into(backgroundImagePlayer, new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError() {
                            Picasso.with(getApplicationContext())
                                    .load(pathweb + poem.getPoemGallery().getImageURL())
                                    .error(R.drawable.placeholder)
                                    .placeholder(R.drawable.placeholder)
                                    .transform(new BlurTransformation(getApplicationContext()))
                                    .into(backgroundImagePlayer, new Callback() {
                                        @Override
                                        public void onSuccess() {

                                        }

                                        @Override
                                        public void onError() {

                                        }
                                    });
                        }
                    });

            int duration = poem.getDuration();
            length.setText(convertSecond(duration));
            String text = "";
            // Odd-numbered hemistichs end with one newline and even ones with a blank line, so
            // each couplet forms a block. Indices 1,2,3,4 with texts a,b,c,d give
            // "a\nb\n\nc\nd\n\n".
            for (Hemistich hemistich : poem.getHemistichList()) {
                if (hemistich.getIndexNumber() % 2 != 0) {
                    text += hemistich.getContext() + "\n";
                } else {
                    text += hemistich.getContext() + "\n\n";
                }
            }
            // A poem with no hemistichs shows the gallery image card in place of the text.
            if (text.isEmpty()) {
                cardNull.setVisibility(View.VISIBLE);

                Picasso.with(getApplicationContext())
                        .load(pathweb + poem.getPoemGallery().getImageURL())
                        .networkPolicy(NetworkPolicy.OFFLINE)
                        .into(imagePlayerr, new Callback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onError() {
                                Picasso.with(getApplicationContext())
                                        .load(pathweb + poem.getPoemGallery().getImageURL())
                                        .error(R.drawable.placeholder)
                                        .placeholder(R.drawable.placeholder)
                                        .into(imagePlayerr, new Callback() {
                                            @Override
                                            public void onSuccess() {

                                            }

                                            @Override
                                            public void onError() {

                                            }
                                        });
                            }
                        });
                dynamicText.setVisibility(View.GONE);
            } else {
                dynamicText.setText(text);
                dynamicText.setVisibility(View.VISIBLE);
                cardNull.setVisibility(View.GONE);
            }


            // Word-list tab: highlights itself, dims the poem tab and replaces the text area with
            // word–meaning lines.
            hardWords.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hardWords.setTextColor(getResources().getColor(R.color.colorPrimary));
                    textPoem.setTextColor(getResources().getColor(R.color.white));

                    String t = "";
                    for (WordMeaning wordMeaning : poem.getWordMeaningList()) {
                        // One line per entry in the form "word    :    meaning". An empty list
                        // leaves t empty and shows the image card.
                        t += wordMeaning.getWord() + "    :    " + wordMeaning.getMeaning() + "\n";
                    }
                    if (t.isEmpty()) {
                        cardNull.setVisibility(View.VISIBLE);
                        dynamicText.setVisibility(View.GONE);

                        Picasso.with(getApplicationContext())
                                .load(pathweb + poem.getPoemGallery().getImageURL())
                                .networkPolicy(NetworkPolicy.OFFLINE)
                                .into(imagePlayerr, new Callback() {
                                    @Override
                                    public void onSuccess() {

                                    }

                                    @Override
                                    public void onError() {
                                        Picasso.with(getApplicationContext())
                                                .load(pathweb + poem.getPoemGallery().getImageURL())
                                                .error(R.drawable.placeholder)
                                                .placeholder(R.drawable.placeholder)
                                                .into(imagePlayerr, new Callback() {
                                                    @Override
                                                    public void onSuccess() {

                                                    }

                                                    @Override
                                                    public void onError() {

                                                    }
                                                });

                                    }
                                });
                    } else {
                        dynamicText.setText(t);
                        dynamicText.setVisibility(View.VISIBLE);
                        cardNull.setVisibility(View.GONE);
                    }


                }
            });

            // The built text is captured so the poem tab can restore it without rebuilding it from
            // the hemistichs.
            final String finalText = text;
            textPoem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hardWords.setTextColor(getResources().getColor(R.color.white));
                    textPoem.setTextColor(getResources().getColor(R.color.colorPrimary));
                    if (finalText.isEmpty()) {
                        cardNull.setVisibility(View.VISIBLE);
                        dynamicText.setVisibility(View.GONE);
                    } else {
                        dynamicText.setText(finalText);
                        dynamicText.setVisibility(View.VISIBLE);
                        cardNull.setVisibility(View.GONE);
                    }


                }
            });
        } else if (productType.equals(ProductType.OMEN)) {
            // Same text building as the gallery branch, but empty content shows a fixed message in
            // textIsNull instead of the image card.
            poem = new ObjectMapper().convertValue(track, Poem.class);
            // The gallery is stored here as well as in onSuccess; the later OMEN queue build reads
            // it from the poem again.
            MainActivity.poemGallery = poem.getPoemGallery();
            Picasso.with(getApplicationContext())
                    .load(pathweb + poem.getPoemGallery().getImageURL())
                    .networkPolicy(NetworkPolicy.OFFLINE)
                    .transform(new BlurTransformation(getApplicationContext()))
                    .into(backgroundImagePlayer, new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError() {
                            Picasso.with(getApplicationContext())
                                    .load(pathweb + poem.getPoemGallery().getImageURL())
                                    .error(R.drawable.placeholder)
                                    .placeholder(R.drawable.placeholder)
                                    .transform(new BlurTransformation(getApplicationContext()))
                                    .into(backgroundImagePlayer, new Callback() {
                                        @Override
                                        public void onSuccess() {

                                        }

                                        @Override
                                        public void onError() {

                                        }
                                    });
                        }
                    });
            int duration = poem.getDuration();
            length.setText(convertSecond(duration));
            String text = "";
            for (Hemistich hemistich : poem.getHemistichList()) {
                if (hemistich.getIndexNumber() % 2 != 0) {
                    text += hemistich.getContext() + "\n";
                } else {
                    text += hemistich.getContext() + "\n\n";
                }
            }
            if (text.isEmpty()) {
                textIsNull.setVisibility(View.VISIBLE);
                textIsNull.setText("متن شعر درج نشده است ...");
                dynamicText.setVisibility(View.GONE);
            } else {
                dynamicText.setText(text);
                dynamicText.setVisibility(View.VISIBLE);
                textIsNull.setVisibility(View.GONE);
            }


            // The OMEN word-list tab also has to dim the interpretation tab, since this layout has
            // three tabs.
            hardWords.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hardWords.setTextColor(getResources().getColor(R.color.colorPrimary));
                    textPoem.setTextColor(getResources().getColor(R.color.white));
                    interpretation.setTextColor(getResources().getColor(R.color.white));
                    String t = "";
                    for (WordMeaning wordMeaning : poem.getWordMeaningList()) {
                        t += wordMeaning.getWord() + "    :    " + wordMeaning.getMeaning() + "\n";
                    }
                    if (t.isEmpty()) {
                        textIsNull.setText("لغات سخت درج نشده است ...");
                        textIsNull.setVisibility(View.VISIBLE);
                        dynamicText.setVisibility(View.GONE);
                    } else {
                        dynamicText.setText(t);
                        dynamicText.setVisibility(View.VISIBLE);
                        textIsNull.setVisibility(View.GONE);
                    }
                }
            });

            final String finalText = text;
            textPoem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hardWords.setTextColor(getResources().getColor(R.color.white));
                    interpretation.setTextColor(getResources().getColor(R.color.white));
                    textPoem.setTextColor(getResources().getColor(R.color.colorPrimary));
                    if (finalText.isEmpty()) {
                        textIsNull.setText("متن شعر درج نشده است ...");
                        textIsNull.setVisibility(View.VISIBLE);
                        dynamicText.setVisibility(View.GONE);
                    } else {
                        dynamicText.setText(finalText);
                        dynamicText.setVisibility(View.VISIBLE);
                        textIsNull.setVisibility(View.GONE);
                    }
                }
            });

            // The interpretation tab shows the poem's commentary, or a fixed message in textIsNull
            // when the commentary is empty.
            interpretation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hardWords.setTextColor(getResources().getColor(R.color.white));
                    interpretation.setTextColor(getResources().getColor
                            (R.color.colorPrimary));
                    textPoem.setTextColor(getResources().getColor(R.color.white));
                    if (poem.getCommentary().isEmpty()) {
                        textIsNull.setText("تفسیر شعر درج نشده است ...");
                        textIsNull.setVisibility(View.VISIBLE);
                        dynamicText.setVisibility(View.GONE);
                    } else {
                        dynamicText.setText(poem.getCommentary());
                        dynamicText.setVisibility(View.VISIBLE);
                        textIsNull.setVisibility(View.GONE);
                    }
                }
            });

        }

    }

    /**
     * Formats seconds as mm:ss with each part zero-padded to two digits. Examples: 65 gives
     * "01:05", 9 gives "00:09", 605 gives "10:05". Minutes above 99 are printed in full, so 6000
     * gives "100:00".
     */
    public String convertSecond(int second) {
        int minute = second / 60;
        int sec = second % 60;
        if (minute > 9) {
            if (sec > 9) {
                return String.valueOf(minute) + ":" + String.valueOf(sec);
            } else {
                return String.valueOf(minute) + ":0" + String.valueOf(sec);
            }
        } else {
            if (sec > 9) {
                return "0" + String.valueOf(minute) + ":" + String.valueOf(sec);
            } else {
                return "0" + String.valueOf(minute) + ":0" + String.valueOf(sec);
            }
        }
    }

    /**
     * Starts a new track, either by creating and binding the player service or, if a binding is
     * already recorded, by broadcasting Broadcast_PLAY_NEW_AUDIO to it.
     */
    private void playAudio() {
        //Check is service is active
        if (!MainActivity.serviceBound) {
            Intent playerIntent = new Intent(this, MediaPlayerService.class);
            // The service is started as well as bound, so it keeps running after onDestroy
            // unbinds.
            startService(playerIntent);
            bindService(playerIntent, serviceConnection, Context.BIND_AUTO_CREATE);
            play.setVisibility(View.GONE);
            pause.setVisibility(View.VISIBLE);
            // Both flags are set at once, before onServiceConnected, so a second call in the
            // meantime takes the broadcast branch.
            MainActivity.isPlaying = true;
            MainActivity.serviceBound = true;
        } else {
            //Service is active
            //Send a broadcast to the service -> PLAY_AUDIO
            Intent brodcastIntent = new Intent(Broadcast_PLAY_NEW_AUDIO);
            // This goes through the system-wide broadcast path, not LocalBroadcastManager.
            sendBroadcast(brodcastIntent);
        }
    }


    /**
     * Keeps the bound service in player. onDestroy uses a non-null player to decide whether this
     * instance has a binding to release.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast only works because the service runs in this process and returns its
            // LocalBinder.
            MediaPlayerService.LocalBinder binder = (MediaPlayerService.LocalBinder) service;
            player = binder.getService();
            MainActivity.serviceBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    /**
     * Tears down what this screen set up: an OMEN stop signal, the service binding and all seven
     * receivers.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // An OMEN track stops when its screen closes. Gallery and BeepTunes playback carries on.
        if (MainActivity.prType == ProductType.OMEN && MainActivity.serviceBound) {
            sendLocalBroadCast("ir.prileto.newavavanava.ACTION_STOP");
        }

        // The binding made by this screen's first play is released; the started service goes on.
        if (player != null) {
            unbindService(serviceConnection);
        }

        // These are the same seven receivers that onResume registers, so a new instance can
        // register them again.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(onNext);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(onPause);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(onPlay);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(currentPosition);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(getMax);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(onPlayCall);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(onPauseCall);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // serviceBound is a static flag, so it is saved into the bundle to survive a process
        // restart that wipes MainActivity's static fields.
        savedInstanceState.putBoolean("ServiceState", MainActivity.serviceBound);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the flag saved above, so playAudio uses the broadcast branch when a service was
        // already recorded as bound.
        MainActivity.serviceBound = savedInstanceState.getBoolean("ServiceState");
    }

    /**
     * Queues a poem's mp3 with the system DownloadManager, into a folder named after the gallery
     * under the prileto downloads folder.
     */
    private void downloadPoem(Poem poem) {
        File downloadFolder = new File(Environment.DIRECTORY_DOWNLOADS + "/prileto");
        downloadFolder.mkdir();
        File albumFolder = new File(downloadFolder.getPath() + "/" + poem.getPoemGallery().getTitle());
        albumFolder.delete();
        downloadFolder.mkdir();
        DownloadManager manager = (DownloadManager) getSystemService(Context
                .DOWNLOAD_SERVICE);
        // Builds the same audio URL as the gallery queue entries in onSuccess.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse
                (pathweb + "files/resources/gallery/" +
                        poem.getPoemGallery().getId() + "/music/" + poem.getId() + ".mp3"));
        // The download notification stays visible while it runs and after it completes.
        request.setNotificationVisibility(DownloadManager.Request
                .VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The file name joins a fixed prefix, the gallery title and the poem description, with an
        // .mp3 extension.
        request.setDestinationInExternalPublicDir(albumFolder.getPath(),
                "آوا و نوا ـ " + poem.getPoemGallery().getTitle() + " _ " + poem
                        .getDescription() + ".mp3");
        // The download id returned by enqueue is not kept, so this class cannot query or cancel
        // the download later.
        manager.enqueue(request);
    }

}
