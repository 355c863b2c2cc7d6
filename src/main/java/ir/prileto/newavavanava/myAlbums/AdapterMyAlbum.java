package ir.prileto.newavavanava.myAlbums;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ir.prileto.newavavanava.R;
import ir.prileto.newavavanava.enums.ProductType;
import ir.prileto.newavavanava.enums.RedirectStatus;
import ir.prileto.newavavanava.model.BeepTunesAlbumEntity;
import ir.prileto.newavavanava.model.PoemGalleryEntity;
import ir.prileto.newavavanava.myAlbums.interfaces.MyAlbumPeresenter;

import java.util.List;

/**
 * Holds the poem gallery list or the music list, depending on which constructor ran; productType
 * decides which list getItemCount reads.
 */
public class AdapterMyAlbum extends RecyclerView.Adapter<ViewHolderMyAlbum> {
    /**
     * The adapter keeps the presenter and the product type for binding; rows are filled by the
     * presenter, and the lists here are used only for the count.
     */
    private MyAlbumPeresenter myAlbumPeresenter;
    private List<PoemGalleryEntity> poemGalleryEntities;
    private List<BeepTunesAlbumEntity> beepTunesAlbumEntities;
    private ProductType productType;

    // The extra flag only distinguishes this overload from the music one
    public AdapterMyAlbum(MyAlbumPeresenter myAlbumPeresenter, List<PoemGalleryEntity> poemGalleryEntities, ProductType productType, RedirectStatus redirectStatus, Boolean poemGalleryFlag) {
        this.myAlbumPeresenter = myAlbumPeresenter;
        this.poemGalleryEntities = poemGalleryEntities;
        this.productType = productType;
    }

    /**
     * This overload leaves poemGalleryEntities null, so it must be paired with BEEPTUNES; with
     * another type getItemCount reads the null list and returns 0.
     */
    public AdapterMyAlbum(MyAlbumPeresenter myAlbumPeresenter, List<BeepTunesAlbumEntity> beepTunesAlbumEntities, ProductType productType, RedirectStatus redirectStatus) {
        this.myAlbumPeresenter = myAlbumPeresenter;
        this.beepTunesAlbumEntities = beepTunesAlbumEntities;
        this.productType = productType;
    }

    @Override
    public ViewHolderMyAlbum onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_my_album, parent, false);
        return new ViewHolderMyAlbum(v);
    }

    @Override
    public void onBindViewHolder(ViewHolderMyAlbum holder, int position) {
        // Binding is passed to the presenter with the position, so its lists must match the ones
        // given here.
        myAlbumPeresenter.onBindAlbumList(holder, position, productType);
    }

    @Override
    public int getItemCount() {
        // A list is null until the first load ends, and a tab can be tapped before that.
        List<?> list = productType.equals(ProductType.BEEPTUNES) ? beepTunesAlbumEntities : poemGalleryEntities;
        return list == null ? 0 : list.size();
    }
}
