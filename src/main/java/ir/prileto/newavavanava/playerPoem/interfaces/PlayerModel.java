/*
 * Model contract for the poem player: keeps a Context and fetches track info by type and id.
 */
package ir.prileto.newavavanava.playerPoem.interfaces;

import android.content.Context;

import ir.prileto.newavavanava.enums.ProductType;

public interface PlayerModel {
    void setContext(Context context);
    Context getContext();
    void getTrackInfo(ProductType productType, long id);
}
