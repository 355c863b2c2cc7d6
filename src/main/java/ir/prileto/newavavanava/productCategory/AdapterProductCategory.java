/*
 * Recycler adapter for the category grid, backed by either an author list or a genre list
 * depending on the product type. It inflates one row layout per item and passes every bind to the
 * presenter, which reads the item itself from its model. The adapter's own list therefore only
 * sets the row count.
 */
package ir.prileto.newavavanava.productCategory;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ir.prileto.newavavanava.R;
import ir.prileto.newavavanava.enums.ProductType;
import ir.prileto.newavavanava.productCategory.interfaces.ProductCategoryPeresenter;
import ir.prileto.newavavanava.viewModel.PoemGalleryAuthor;
import ir.prileto.newavavanava.viewModel.newBeepTunes.BeepTunesGenres;

import java.util.List;

public class AdapterProductCategory extends RecyclerView.Adapter<ViewHolderProductCategory> {
    private ProductCategoryPeresenter productCategoryPeresenter;
    private List<PoemGalleryAuthor> poemGalleryAuthorList;
    private List<BeepTunesGenres> beepTunesGenresList;
    /**
     * Chooses which list backs the rows: BEEPTUNES uses the genre list, and any other type uses
     * the author list.
     */
    private ProductType productType;


    public AdapterProductCategory(ProductCategoryPeresenter productCategoryPeresenter, List<PoemGalleryAuthor> poemGalleryAuthorList, ProductType productType) {
        this.productCategoryPeresenter = productCategoryPeresenter;
        this.poemGalleryAuthorList = poemGalleryAuthorList;
        this.productType = productType;
    }

    // The extra flag only distinguishes this overload from the poem gallery one
    public AdapterProductCategory(ProductCategoryPeresenter productCategoryPeresenter, List<BeepTunesGenres> beepTunesGenresList, ProductType productType,Boolean beepTunesFlag) {
        this.productCategoryPeresenter = productCategoryPeresenter;
        this.beepTunesGenresList = beepTunesGenresList;
        this.productType = productType;
    }

    @Override
    public ViewHolderProductCategory onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).   inflate(R.layout.row_product_category,parent,false);
        return new ViewHolderProductCategory(v);
    }

    @Override
    public void onBindViewHolder(ViewHolderProductCategory holder, int position) {
        // The bind passes the adapter's product type, so the presenter reads the item at this
        // position from its model rather than from this adapter's list.
        productCategoryPeresenter.onBindProductCategory(holder,position,productType);
    }

    @Override
    public int getItemCount() {
        // Precondition: a BEEPTUNES adapter must come from the genre-list constructor and any
        // other type from the author constructor, because the unused list stays null and size() on
        // it would throw.
        if(productType.equals(ProductType.BEEPTUNES)){
            return beepTunesGenresList.size();
        }else{
            return poemGalleryAuthorList.size();
        }

    }
}
