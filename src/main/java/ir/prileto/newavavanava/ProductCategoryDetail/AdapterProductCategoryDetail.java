/*
 * Supplies RecyclerView rows for one of two product kinds, album sets or poem gallery sets, chosen
 * by the ProductType fixed at construction. It inflates one row layout per holder and passes every
 * bind to the presenter. The presenter reads the item for the position from its model's set, not
 * from this adapter's sets. The sets held here only decide the item count, so they must be kept in
 * step with the model's sets.
 */
package ir.prileto.newavavanava.ProductCategoryDetail;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ir.prileto.newavavanava.ProductCategoryDetail.interfaces.ProductCategoryDetailPeresenter;
import ir.prileto.newavavanava.R;
import ir.prileto.newavavanava.enums.ProductType;
import ir.prileto.newavavanava.viewModel.PoemGallery;
import ir.prileto.newavavanava.viewModel.newBeepTunes.BeepTunesAlbum;

import java.util.Set;

public class AdapterProductCategoryDetail extends RecyclerView.Adapter<ViewHolderProductCategoryDetail> {

    private ProductCategoryDetailPeresenter productCategoryDetailPeresenter;
    private Set<BeepTunesAlbum> beepTunesAlbumList;
    private Set<PoemGallery> poemGalleryList;
    private ProductType productType;

    /**
     * Poem gallery constructor. The album set stays null, so the count is zero if productType is
     * BEEPTUNES.
     */
    public AdapterProductCategoryDetail(ProductCategoryDetailPeresenter productCategoryDetailPeresenter, Set<PoemGallery> poemGalleryList, ProductType productType) {
        this.productCategoryDetailPeresenter = productCategoryDetailPeresenter;
        this.poemGalleryList = poemGalleryList;
        this.productType = productType;
    }
    /**
     * beepTunesFlag is never read. It keeps this signature distinct from the other constructor,
     * whose Set parameter erases to the same type.
     */
    public AdapterProductCategoryDetail(ProductCategoryDetailPeresenter productCategoryDetailPeresenter, Set<BeepTunesAlbum> beepTunesAlbumList, ProductType productType,Boolean beepTunesFlag) {
        this.productCategoryDetailPeresenter = productCategoryDetailPeresenter;
        this.beepTunesAlbumList = beepTunesAlbumList;
        this.productType = productType;
    }

    public Set<BeepTunesAlbum> getBeepTunesAlbumList() {
        return beepTunesAlbumList;
    }

    public void setBeepTunesAlbumList(Set<BeepTunesAlbum> beepTunesAlbumList) {
        this.beepTunesAlbumList = beepTunesAlbumList;
    }

    public Set<PoemGallery> getPoemGalleryList() {
        return poemGalleryList;
    }

    public void setPoemGalleryList(Set<PoemGallery> poemGalleryList) {
        this.poemGalleryList = poemGalleryList;
    }

    @Override
    public ViewHolderProductCategoryDetail onCreateViewHolder(ViewGroup parent,int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.row_product_category_detail,parent,false);
        return new ViewHolderProductCategoryDetail(view);
    }
    @Override
    public void onBindViewHolder(ViewHolderProductCategoryDetail holder, int position) {
        // The presenter needs the type as well as the position, because it picks the item class
        // and the click extras from it.
        productCategoryDetailPeresenter.onBindProductCategoryDetail(holder,position,productType);
    }

    @Override
    public int getItemCount() {
        // A null set counts as 0, so the list shows no rows until the set for this type is
        // assigned.
        if(productType.equals(ProductType.BEEPTUNES))
        return beepTunesAlbumList !=null?beepTunesAlbumList.size():0;
        else return poemGalleryList !=null?poemGalleryList.size():0;
    }
}
