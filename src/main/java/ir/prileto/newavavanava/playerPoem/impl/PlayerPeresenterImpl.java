package ir.prileto.newavavanava.playerPoem.impl;

import android.content.Context;

import ir.prileto.newavavanava.enums.ProductType;
import ir.prileto.newavavanava.playerPoem.interfaces.PlayerModel;
import ir.prileto.newavavanava.playerPoem.interfaces.PlayerPeresenter;
import ir.prileto.newavavanava.playerPoem.interfaces.PlayerView;
import ir.prileto.newavavanava.tools.WebService;

/**
 * Links the player view and model: the model reports back here and each call is passed on to the
 * view.
 */
public class PlayerPeresenterImpl implements PlayerPeresenter {
    private PlayerView playerView;
    private PlayerModel playerModel;
    /**
     * Same prefix AdapterPlayList uses for relative poem image paths.
     */
    private String pathweb = WebService.at("http://203.0.113.10/app/");
    private ProductType productType;
    private Context context;

    /**
     * initial variable like playerView or productType
     * @param playerView
     * @param productType
     */

    public PlayerPeresenterImpl(PlayerView playerView, ProductType productType) {
        this.playerView = playerView;
        this.productType = productType;
        this.context = playerView.getContext();
        this.playerModel = new PlayerModelImpl(this);
    }

    /**
     * send playerView
     * @return playerView
     */

    public PlayerView getPlayerView() {
        return playerView;
    }

    /**
     * initial playerView variable
     * @param playerView
     */
    public void setPlayerView(PlayerView playerView) {
        this.playerView = playerView;
    }

    /**
     * send playerModel
     * @return playerModel
     */

    public PlayerModel getPlayerModel() {
        return playerModel;
    }

    /**
     * initial playerModel variable
     * @param playerModel
     */

    public void setPlayerModel(PlayerModel playerModel) {
        this.playerModel = playerModel;
    }

    /**
     * send productType variable
     * @return productType
     */

    public ProductType getProductType() {
        return productType;
    }

    /**
     * set productType variable
     * @param productType
     */

    public void setProductType(ProductType productType) {
        this.productType = productType;
    }

    /**
     * send web path
     * @return pathWeb
     */

    public String getPathweb() {
        return pathweb;
    }

    /**
     * set web path
     * @param pathweb
     */


    public void setPathweb(String pathweb) {
        this.pathweb = pathweb;
    }

    /**
     * set context variable
     * @param context
     */

    @Override
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * send context variable
     * @return context
     */

    @Override
    public Context getContext() {
        return context;
    }

    /**
     * called when model get info successfully
     */

    @Override
    public void onSuccess() {
        playerView.onSuccess();
    }

    /**
     * pass the error message to the view
     * @param code
     * @param message
     */

    @Override
    public void onFailed(int code, String message) {
        // The status code is dropped here; the view only receives the message.
        playerView.onFailed(message);
    }

    /**
     * send model get trackInfo from webService
     * @param productType
     * @param id
     */

    @Override
    public void getTrackInfo(ProductType productType, long id) {
        playerModel.getTrackInfo(productType,id);
    }

    /**
     * The track is a Poem or a BeepTunesTrack depending on productType, and the view must cast it
     * to match.
     */
    @Override
    public void setTrackInfo(Object track, ProductType productType) {
        playerView.setTrackInfo(track,productType);
    }
}
