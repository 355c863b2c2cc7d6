/*
 * View contract for the album screen: it supplies a Context and receives a success signal, a
 * failure message with no code, or a poem-gallery or album list tagged with its product type.
 */
package ir.prileto.newavavanava.myAlbums.interfaces;

import android.content.Context;

import ir.prileto.newavavanava.enums.ProductType;
import ir.prileto.newavavanava.model.BeepTunesAlbumEntity;
import ir.prileto.newavavanava.model.PoemGalleryEntity;

import java.util.List;

public interface MyAlbumView {
    Context getContext();
    void onSuccess();
    void onFailed(String message);
    void setPoemGalleryList(List<PoemGalleryEntity>poemGalleryList, ProductType productType);
    void setBeepTunesAlbumList(List<BeepTunesAlbumEntity> beepTunesAlbumList, ProductType productType);
}
