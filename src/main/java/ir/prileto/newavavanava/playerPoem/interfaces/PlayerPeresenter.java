/*
 * Presenter contract for the poem player: holds a Context, requests track info by type and id, and
 * receives success, a coded failure or a track with its type.
 */
package ir.prileto.newavavanava.playerPoem.interfaces;

import android.content.Context;

import ir.prileto.newavavanava.enums.ProductType;

public interface PlayerPeresenter {
    void setContext(Context context);
    Context getContext();
    void onSuccess();
    void onFailed(int errorCode,String errorDescription);
    void setTrackInfo(Object track,ProductType productType);
    void getTrackInfo(ProductType productType, long id);

}
