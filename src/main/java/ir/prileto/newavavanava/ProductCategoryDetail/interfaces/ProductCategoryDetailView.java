/*
 * Declares what the product category detail screen exposes to its presenter: its Context, setters
 * for BeepTunesAlbum or PoemGallery sets tagged with a ProductType, and success or failure
 * callbacks.
 */
package ir.prileto.newavavanava.ProductCategoryDetail.interfaces;

import android.content.Context;

import ir.prileto.newavavanava.enums.ProductType;
import ir.prileto.newavavanava.viewModel.PoemGallery;
import ir.prileto.newavavanava.viewModel.newBeepTunes.BeepTunesAlbum;

import java.util.Set;

public interface ProductCategoryDetailView {

    Context getContext();

    void setBeepTunesAlbumList(Set<BeepTunesAlbum> beepTunesAlbumList, ProductType productType);

    void setPoemGalleryList(Set<PoemGallery> poemGalleryList, ProductType productType);

    void onSuccess();

    void onFailed(String msg);
}
