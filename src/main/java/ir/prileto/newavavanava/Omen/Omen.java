/*
 * An Android screen with two actions: one opens the player for the OMEN product type, and the
 * other fetches a poem from a web endpoint and shares it as plain text. It also shows a
 * mini-player bar for the audio that MainActivity's bound service is handling, unless that audio
 * is itself of OMEN type. The bar reads shared static state on MainActivity (serviceBound, prType,
 * activeAudio, isPlaying) in both onCreate and onResume. While the activity is between onResume
 * and onPause, it follows playback changes through three local broadcast receivers. On screens
 * whose smallest side is wide in dp, onCreate also enlarges the main image and both action
 * buttons.
 */
package ir.prileto.newavavanava.Omen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ir.prileto.newavavanava.R;
import ir.prileto.newavavanava.enums.ActiveActivity;
import ir.prileto.newavavanava.enums.ProductType;
import ir.prileto.newavavanava.main.MainActivity;
import ir.prileto.newavavanava.playerPoem.impl.PlayerViewImpl;
import ir.prileto.newavavanava.tools.WebService;
import ir.prileto.newavavanava.viewModel.Hemistich;
import ir.prileto.newavavanava.viewModel.Poem;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.GET;

public class Omen extends AppCompatActivity {

    /**
     * Actions the three receivers below listen for through LocalBroadcastManager; a sender must
     * use these exact strings and the local manager to reach them.
     */
    public static final String ACTION_PLAY = "ir.prileto.newavavanava.omen.ACTION_PLAY";
    public static final String ACTION_PAUSE = "ir.prileto.newavavanava.omen.ACTION_PAUSE";
    public static final String ACTION_NEXT = "ir.prileto.newavavanava.omen.ACTION_NEXT";

    /**
     * The play and pause icons are kept mutually exclusive: every branch that shows one hides the
     * other.
     */
    private ImageView omenforFriend, omenforme , pauseOmen , playOmen;
    private RelativeLayout consSanck, spotifyOmen;
    private TextView nameSpotify;
    private ImageView imageView3;


    /**
     * Switches the bar to its playing state; setSelected(true) lets the title scroll if the layout
     * gives it marquee ellipsizing.
     */
    private BroadcastReceiver onPlay = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            nameSpotify.setSelected(true);
            playOmen.setVisibility(View.GONE);
            pauseOmen.setVisibility(View.VISIBLE);

        }
    };

    /**
     * Switches the bar back to its paused state and stops title selection.
     */
    private BroadcastReceiver onPause = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            nameSpotify.setSelected(false);
            pauseOmen.setVisibility(View.GONE);
            playOmen.setVisibility(View.VISIBLE);

        }
    };

    /**
     * A next-track event refreshes the title from MainActivity.activeAudio and assumes playback
     * continues, so the pause icon is shown.
     */
    private BroadcastReceiver onNext = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            nameSpotify.setText(MainActivity.activeAudio.getTitle());
            playOmen.setVisibility(View.GONE);
            pauseOmen.setVisibility(View.VISIBLE);


        }
    };

    /**
     * Uses Context.sendBroadcast, which goes out system-wide; receivers registered only with
     * LocalBroadcastManager do not receive it.
     */
    public void sendLocalBroadCast(String action) {
        Intent intent = new Intent(action);
        sendBroadcast(intent);
    }



    /**
     * Rebuilds the bar state on every resume because the receivers are unregistered while paused,
     * so play or track changes during that time would otherwise not be shown.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MainActivity.activeActivity = ActiveActivity.OMEN;

        // The bar appears only when the service is bound and the active product is not OMEN; in
        // every other case it is hidden.
        if(MainActivity.serviceBound) {
            if(MainActivity.prType!=ProductType.OMEN) {
                nameSpotify.setText(MainActivity.activeAudio.getTitle());
                spotifyOmen.setVisibility(View.VISIBLE);
                if (!MainActivity.isPlaying) {
                    nameSpotify.setSelected(false);
                    playOmen.setVisibility(View.VISIBLE);
                    pauseOmen.setVisibility(View.GONE);
                } else {
                    nameSpotify.setSelected(true);
                    playOmen.setVisibility(View.GONE);
                    pauseOmen.setVisibility(View.VISIBLE);
                }
            }else{
                spotifyOmen.setVisibility(View.GONE);

            }

        }else{
            spotifyOmen.setVisibility(View.GONE);
        }

        // Registered on every resume; onPause removes all three.
        IntentFilter intentFilter2 = new IntentFilter(ACTION_PLAY);
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(onPlay, intentFilter2);

        IntentFilter intentFilter3 = new IntentFilter(ACTION_PAUSE);
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(onPause, intentFilter3);

        IntentFilter intentFilter4 = new IntentFilter(ACTION_NEXT);
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(onNext, intentFilter4);

    }

    /**
     * Binds the views, sets the initial bar state in the same way onResume does, wires the click
     * handlers, then resizes the views for large screens.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_omen);

        MainActivity.activeActivity = ActiveActivity.OMEN;
        omenforFriend = (ImageView) findViewById(R.id.omenForFriend);
        omenforme = (ImageView) findViewById(R.id.omenForMe);
        consSanck = (RelativeLayout) findViewById(R.id.consSanck);
        imageView3 = (ImageView) findViewById(R.id.imageView3);

        spotifyOmen = (RelativeLayout) findViewById(R.id.spotifyOmen);
        playOmen = (ImageView) findViewById(R.id.playOmen);
        pauseOmen = (ImageView) findViewById(R.id.pauseOmen);
        nameSpotify = (TextView) findViewById(R.id.nameSpotifyOmen);


        if(MainActivity.serviceBound) {
            if(MainActivity.prType!=ProductType.OMEN) {
                nameSpotify.setText(MainActivity.activeAudio.getTitle());
                spotifyOmen.setVisibility(View.VISIBLE);
                if (!MainActivity.isPlaying) {
                    nameSpotify.setSelected(false);
                    playOmen.setVisibility(View.VISIBLE);
                    pauseOmen.setVisibility(View.GONE);
                } else {
                    nameSpotify.setSelected(true);
                    playOmen.setVisibility(View.GONE);
                    pauseOmen.setVisibility(View.VISIBLE);
                }



            }else{
                spotifyOmen.setVisibility(View.GONE);

            }

        }else{
            spotifyOmen.setVisibility(View.GONE);
        }


        // Tapping the bar opens the full player for the audio currently active in MainActivity.
        spotifyOmen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // productType travels as the enum's string form, so the receiving screen has to
                // parse it back by name.
                bundle.putString("productType", String.valueOf(MainActivity.prType));
                bundle.putLong("id", MainActivity.activeAudio.getId());

                Intent intent = new Intent(getApplicationContext(), PlayerViewImpl.class);
                intent.putExtras(bundle);
                // Only these two product types get a "parent" extra; any other type starts the
                // player without one.
                switch (MainActivity.prType) {
                    case POEM_GALLERY:
                        intent.putExtra("parent", MainActivity.poemGallery);
                        break;
                    case BEEPTUNES:
                        intent.putExtra("parent", MainActivity.beepTunesAlbum);
                        break;
                }
                startActivity(intent);

            }
        });

        // Play and pause only request the change; the icons update later, when the matching
        // ACTION_PLAY or ACTION_PAUSE local broadcast arrives.
        playOmen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendLocalBroadCast("ir.prileto.newavavanava.ACTION_PLAY");

            }
        });

        pauseOmen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendLocalBroadCast("ir.prileto.newavavanava.ACTION_PAUSE");

            }
        });


        // Larger images and buttons on screens whose smallest side exceeds 600 or 720 dp
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        // Converts pixels to dp; for example, a 1200x1920 px screen at density 1.5 is 800x1280 dp,
        // so its smaller side of 800 chooses the first branch.
        float dpWidth = width / metrics.density;
        float dpHeight = height / metrics.density;
        // The smaller dp side is compared, so the tier stays the same in either orientation; at
        // exactly 720 dp the second tier applies, and at 600 dp or below the layout's own sizes
        // are kept.
        if (Math.min(dpWidth, dpHeight) > 720) {

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView3.getLayoutParams();
            // Values assigned to LayoutParams are in raw pixels, not dp.
            layoutParams.height = 700;
            layoutParams.width = 700;
            layoutParams.topMargin = 150;

            RelativeLayout.LayoutParams layoutParamsM = (RelativeLayout.LayoutParams) omenforme.getLayoutParams();
            layoutParamsM.height = 250;
            layoutParamsM.width = 550;
            layoutParamsM.topMargin = 250;

            RelativeLayout.LayoutParams layoutParamsF = (RelativeLayout.LayoutParams) omenforFriend.getLayoutParams();
            layoutParamsF.height = 250;
            layoutParamsF.width = 550;
            layoutParamsF.topMargin = 50;

        }else if (Math.min(dpWidth, dpHeight) > 600) {

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView3.getLayoutParams();
            layoutParams.height = 450;
            layoutParams.width = 450;
            layoutParams.topMargin = 50;

            RelativeLayout.LayoutParams layoutParamsM = (RelativeLayout.LayoutParams) omenforme.getLayoutParams();
            layoutParamsM.height = 170;
            layoutParamsM.width = 350;
            layoutParamsM.topMargin = 150;

            RelativeLayout.LayoutParams layoutParamsF = (RelativeLayout.LayoutParams) omenforFriend.getLayoutParams();
            layoutParamsF.height = 170;
            layoutParamsF.width = 350;
            layoutParamsF.topMargin = 20;

        }

        // Opens the player directly for the OMEN product with id 1, with no network call from this
        // screen.
        omenforme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("productType", String.valueOf(ProductType.OMEN));
                bundle.putLong("id", 1L);
                Intent intent = new Intent(getApplicationContext(), PlayerViewImpl.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        omenforFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Starts an asynchronous GET to the relative path "divination" on WebService's
                // client; Retrofit on Android delivers both callbacks on the main thread, so views
                // can be touched there.
                Call<Poem> getOmen = WebService.getClient().create(OmenApi.class).getDivination();
                getOmen.enqueue(new Callback<Poem>() {
                    @Override
                    public void onResponse(Call<Poem> call, Response<Poem> response) {
                        // Only HTTP 200 is handled; any other status code is ignored without
                        // feedback to the user.
                        if (response.code() == 200) {
                            String body="";
                            for (Hemistich item : response.body().getHemistichList()) {
                                // Hemistichs with an odd index end with one newline, and even ones
                                // are indented and followed by a blank line, so each odd/even pair
                                // forms a couplet; indices 1 and 2 give "a\n" followed by spaces,
                                // "b\n\n".
                                if(item.getIndexNumber()%2!=0){
                                    body += item.getContext()+"\n";
                                }else{
                                    body += "               "+item.getContext()+"\n\n";
                                }
                            }

                            // The shared text is a fixed header with the poem's description, then
                            // the couplets, then the commentary, then a fixed closing line.
                            share("\u0622\u0648\u0627 \u0648 \u0646\u0648\u0627\n\u063a\u0632\u0644 \u0634\u0645\u0627\u0631\u0647 : " + response.body().getDescription() +"\n\n" +
                                    body +
                                    "\n\n\n\n\u062a\u0641\u0633\u06cc\u0631 : \n" + response.body().getCommentary()+"\n"+"\u0644\u06cc\u0646\u06a9 \u062f\u0627\u0646\u0644\u0648\u062f \u0627\u067e\u0644\u06cc\u06a9\u06cc\u0634\u0646 \u0648\u06cc\u0698\u0647 \u0647\u0645\u0631\u0627\u0647 \u0627\u0648\u0644\u06cc \u0647\u0627 : app.example/apk");
                        }

                    }

                    @Override
                    public void onFailure(Call<Poem> call, Throwable t) {
                        // onFailure covers transport errors such as no connection, not HTTP error
                        // codes; the Snackbar is anchored to consSanck.
                        Snackbar bar = Snackbar.make(consSanck,
                                getResources().getString(R.string.errorFailed),
                                Snackbar.LENGTH_LONG);

                        // setLayoutDirection exists only from API 17, so on older devices the
                        // Snackbar text keeps its default direction.
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            TextView tv = (TextView) bar.getView().findViewById(R.id.snackbar_text);
                            tv.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                        }
                        bar.show();
                    }
                });


            }
        });

    }

    /**
     * Wraps the text in an ACTION_SEND plain-text intent with a fixed subject and a chooser titled
     * by R.string.share, so the user picks the target app.
     */
    public void share(String text) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, "\u0641\u0627\u0644");
        share.putExtra(Intent.EXTRA_TEXT, text);
        startActivity(Intent.createChooser(share, getResources().getString(R.string.share)));



    }



    /**
     * Retrofit interface; the "divination" path is resolved against the base URL configured in
     * WebService.getClient().
     */
    private interface OmenApi {

        @GET("divination")
        Call<Poem> getDivination();
    }


    /**
     * Removes the three receivers registered in onResume, so each resume leaves exactly one
     * registration of each and no UI updates arrive while the activity is in the background.
     */
    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(onNext);
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(onPlay);
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(onPause);

    }


}
