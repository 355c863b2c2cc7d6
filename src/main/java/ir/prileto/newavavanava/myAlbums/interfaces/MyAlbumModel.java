/*
 * Model contract for the album list: it loads albums for a product type and redirect status, then
 * answers the list size and the entry at a position for that same pair.
 */
package ir.prileto.newavavanava.myAlbums.interfaces;

import android.content.Context;

import ir.prileto.newavavanava.enums.ProductType;
import ir.prileto.newavavanava.enums.RedirectStatus;

public interface MyAlbumModel {
    void setContext(Context context);
    Context getContext();
    void getAlbumList(ProductType productType, RedirectStatus redirectStatus);
    int getAlbumListSize(ProductType productType, RedirectStatus redirectStatus);
    <T>T getPositionOfAlbumList(int position,ProductType productType, RedirectStatus redirectStatus);
}
