/*
 * Depends on static state in MainActivity. prType picks the adapter, and beepTunesAlbum or
 * poemGallery must already hold the current item before this activity is created.
 */
package ir.prileto.newavavanava.playList;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import ir.prileto.newavavanava.R;
import ir.prileto.newavavanava.enums.ProductType;
import ir.prileto.newavavanava.main.MainActivity;

/**
 * Screen that sets its layout toolbar as the action bar and lists the playing gallery's poems or
 * album's tracks.
 */
public class PlayList extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        RecyclerView recyclerPlayList = findViewById(R.id.recyclerPlayList);
        // LinearLayoutManager stacks the rows vertically in one column.
        recyclerPlayList.setLayoutManager(new LinearLayoutManager(this));
        // BEEPTUNES passes the album's track list to the four-argument constructor, where 0 only
        // selects that overload; every other type, OMEN included, falls to the poem gallery's poem
        // list.
        if (MainActivity.prType == ProductType.BEEPTUNES) {
            recyclerPlayList.setAdapter(new AdapterPlayList(this, MainActivity.beepTunesAlbum.getBeepTunesTrackList(),
                    MainActivity.prType, 0));
        } else {
            recyclerPlayList.setAdapter(new AdapterPlayList(this, MainActivity.poemGallery.getPoemList(),
                    MainActivity.prType));
        }
    }
}
