/*
 * Lists BeepTunes albums in a RecyclerView, inflating one card row per item and handing the
 * filling of each row to the home presenter. The row count comes from the list given to the
 * constructor, so the presenter must index that same list for positions to line up.
 */
package ir.prileto.newavavanava.fragmentHome;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ir.prileto.newavavanava.R;
import ir.prileto.newavavanava.fragmentHome.interfaces.HomePresenter;
import ir.prileto.newavavanava.viewModel.newBeepTunes.BeepTunesAlbum;

import java.util.List;

public class AdapterBeepTunes extends RecyclerView.Adapter<ViewHolderBeepTunes> {
    List<BeepTunesAlbum> beepTunesAlbumList;
    Context context;
    HomePresenter homePresenter;

    public AdapterBeepTunes(HomePresenter homePresenter, List<BeepTunesAlbum> beepTunesAlbumList) {
        this.homePresenter = homePresenter;
        this.beepTunesAlbumList = beepTunesAlbumList;

    }

    @Override
    public ViewHolderBeepTunes onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_beep_tunes, parent, false);
        return new ViewHolderBeepTunes(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolderBeepTunes holder, final int position) {

        // All binding is delegated here; the adapter passes only the holder and its position.
        homePresenter.onBindBeepTunes(holder, position);

    }

    @Override
    public int getItemCount() {
        return beepTunesAlbumList.size();
    }
}
