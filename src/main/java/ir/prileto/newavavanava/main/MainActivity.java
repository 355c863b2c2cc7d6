/*
 * Shows the main screen. On first creation it adds the home fragment to the main container and
 * asks for the phone-state and storage permissions. Its menu opens the album list, the favourites
 * list, the profile screen and the help screen. The public statics are mutable state that other
 * screens and the player service read and write directly, with no locking, so a reader sees
 * whatever value the last writer left.
 */
package ir.prileto.newavavanava.main;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import ir.prileto.newavavanava.R;
import ir.prileto.newavavanava.enums.ActiveActivity;
import ir.prileto.newavavanava.enums.ProductType;
import ir.prileto.newavavanava.enums.RedirectStatus;
import ir.prileto.newavavanava.fragmentHome.impl.FragmentHomeViewImpl;
import ir.prileto.newavavanava.help.HelpActivity;
import ir.prileto.newavavanava.myAlbums.impl.MyAlbumViewImpl;
import ir.prileto.newavavanava.profile.ProfileActivity;
import ir.prileto.newavavanava.viewModel.Audio;
import ir.prileto.newavavanava.viewModel.PoemGallery;
import ir.prileto.newavavanava.viewModel.newBeepTunes.BeepTunesAlbum;

import java.util.List;

/**
 * Main screen hosting the home fragment, with a menu for the screens nothing else opens. Its
 * statics hold the player state shared by the screens and the player service.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Set to MAIN_ACTIVITY in onResume, so it names the screen that most recently came to the
     * foreground among those that set it.
     */
    public static ActiveActivity activeActivity;
    /**
     * A placeholder with id -1 until the first play, so the player can compare ids.
     */
    public static Audio activeAudio = new Audio(-1, "", "", "", "", "");
    public static List<Audio> audioList;
    public static int audioIndex;
    public static BeepTunesAlbum beepTunesAlbum;
    public static PoemGallery poemGallery;
    public static ProductType prType;
    public static boolean serviceBound, isPlaying, sameMusic;
    /**
     * Length of the current audio in milliseconds.
     */
    public static int duration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // A non-null saved state means the activity is being recreated, and the fragment manager
        // restores the home fragment on its own. Adding the fragment again would stack a second
        // copy, and the permission prompt would also repeat on every rotation.
        if (savedInstanceState == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.mainContainer, new FragmentHomeViewImpl());
            ft.commit();

            // The MCI payment needs the phone state and downloads write to shared storage.
            String[] permissions = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            // As soon as one permission is missing, the whole array is requested in one call and
            // the loop stops. This gives at most one request per first creation, and the system
            // prompts only for the permissions not yet granted.
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, permissions, 1);
                    break;
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        activeActivity = ActiveActivity.MAIN_ACTIVITY;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled item returns true to consume the click, and any other id falls through to
        // the superclass.
        switch (item.getItemId()) {
            case R.id.myAlbum:
                // The status extra carries the enum constant's name as a String, so the receiving
                // screen has to compare or parse it by name. Both album items open the same
                // activity and differ only in this extra.
                startActivity(new Intent(this, MyAlbumViewImpl.class).putExtra("status", String.valueOf(RedirectStatus.MY_ALBUM)));
                return true;
            case R.id.myFavorit:
                startActivity(new Intent(this, MyAlbumViewImpl.class).putExtra("status", String.valueOf(RedirectStatus.MY_FAVORIT)));
                return true;
            case R.id.profile:
                startActivity(new Intent(this, ProfileActivity.class));
                return true;
            case R.id.help:
                startActivity(new Intent(this, HelpActivity.class));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
