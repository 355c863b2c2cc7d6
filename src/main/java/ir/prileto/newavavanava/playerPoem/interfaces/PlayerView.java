/*
 * View contract for the poem player: gives a Context and takes success, failure text or a track.
 */
package ir.prileto.newavavanava.playerPoem.interfaces;

import android.content.Context;

import ir.prileto.newavavanava.enums.ProductType;

public interface PlayerView {
    Context getContext();
    void onSuccess();
    void onFailed(String msg);
    void setTrackInfo(Object track, ProductType productType);
}
