/*
 * RecyclerView adapter whose rows are either BeepTunesTrack items or Poem items, chosen by the
 * ProductType given at construction. Each holder is inflated from row_album_detail, and binding is
 * handed to the presenter's onBindAlbumTracks with the position and that ProductType. getItemCount
 * picks the list the same way, so the list matching the type must be set and non-null.
 */
package ir.prileto.newavavanava.albumDetail;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ir.prileto.newavavanava.R;
import ir.prileto.newavavanava.albumDetail.interfaces.AlbumDetailPeresenter;
import ir.prileto.newavavanava.enums.ProductType;
import ir.prileto.newavavanava.viewModel.Poem;
import ir.prileto.newavavanava.viewModel.newBeepTunes.BeepTunesTrack;

import java.util.List;

public class AlbumDetailAdapter
        extends RecyclerView.Adapter<ViewHolderAlbumDetail>
{

    private AlbumDetailPeresenter albumDetailPeresenter;
    private List<BeepTunesTrack> beepTunesTrackList;
    private List<Poem> poemList;
    private ProductType productType;

    /**
     * Fills only the track list and leaves poemList null, so productType should be BEEPTUNES here.
     */
    public AlbumDetailAdapter(AlbumDetailPeresenter albumDetailPeresenter, List<BeepTunesTrack> beepTunesTrackList, ProductType pType)
    {
        this.albumDetailPeresenter = albumDetailPeresenter;
        this.beepTunesTrackList = beepTunesTrackList;
        this.productType = pType;
    }

    /**
     * The Boolean is never read; it exists because List<Poem> and List<BeepTunesTrack> erase to
     * the same type, so without it this constructor would clash with the one above.
     */
    public AlbumDetailAdapter(AlbumDetailPeresenter albumDetailPeresenter, List<Poem> poemList, ProductType pType ,Boolean dontCare)
    {
        this.albumDetailPeresenter = albumDetailPeresenter;
        this.poemList = poemList;
        this.productType = pType;
    }

    public List<BeepTunesTrack> getBeepTunesTrackList()
    {
        return this.beepTunesTrackList;
    }

    public void setBeepTunesTrackList(List<BeepTunesTrack> beepTunesTrackList)
    {
        this.beepTunesTrackList = beepTunesTrackList;
    }

    public List<Poem> getPoemList()
    {
        return poemList;
    }

    public void setPoemList(List<Poem> poemList)
    {
        this.poemList = poemList;
    }

    @Override
    public ViewHolderAlbumDetail onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // attachToRoot is false because RecyclerView attaches row views itself; parent is still
        // passed so the row's layout params resolve.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_album_detail, parent, false);
        return new ViewHolderAlbumDetail(view);
    }

    @Override
    public void onBindViewHolder(ViewHolderAlbumDetail holder, int position)
    {
        this.albumDetailPeresenter.onBindAlbumTracks(holder, position, this.productType);
    }

    @Override
    public int getItemCount()
    {
        // Only BEEPTUNES reads beepTunesTrackList; every other type reads poemList. A null
        // productType or a null chosen list throws NullPointerException here.
        if (this.productType.equals(ProductType.BEEPTUNES))
        {
            return this.beepTunesTrackList.size();
        } else
        {
            return this.poemList.size();
        }
    }
}
