/*
 * Fetches one track's details for the player and reports back through the presenter. getTrackInfo
 * picks a request by product type: a divination poem, a poem by id sent with the stored auth
 * token, or a track whose info and download address come from two chained calls. A successful
 * outcome calls setTrackInfo and then onSuccess. A failure calls onFailed with the HTTP code, or
 * with 1000 when the call itself fails. The latest result is kept in the track field.
 */
package ir.prileto.newavavanava.playerPoem.impl;

import android.content.Context;

import ir.prileto.newavavanava.R;
import ir.prileto.newavavanava.enums.ProductType;
import ir.prileto.newavavanava.model.DaoSession;
import ir.prileto.newavavanava.playerPoem.interfaces.PlayerModel;
import ir.prileto.newavavanava.playerPoem.interfaces.PlayerPeresenter;
import ir.prileto.newavavanava.tools.BeepTunesWebService;
import ir.prileto.newavavanava.tools.DbHelper;
import ir.prileto.newavavanava.tools.WebService;
import ir.prileto.newavavanava.viewModel.Poem;
import ir.prileto.newavavanava.viewModel.newBeepTunes.BeepTunesTrack;
import ir.prileto.newavavanava.viewModel.newBeepTunes.BeepTunesTrackDownload;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Path;
import retrofit2.http.Query;

public class PlayerModelImpl implements PlayerModel {
    private Context context;
    private PlayerPeresenter playerPeresenter;
    /**
     * Last fetched result, a Poem or a BeepTunesTrack depending on the product type; each
     * successful request overwrites it.
     */
    private Object track;
    /**
     * Database session used to read the saved login token for poem requests.
     */
    private DaoSession daoSession;

    public PlayerModelImpl(PlayerPeresenter playerPeresenter) {
        this.playerPeresenter = playerPeresenter;
        this.context = playerPeresenter.getContext();
        // The context comes from the presenter, so the presenter must have its context set before
        // building this model; PlayerPeresenterImpl assigns it first for this reason. The database
        // name is read from a string resource.
        this.daoSession = DbHelper.dbHelper(getContext(), getContext().getResources().getString(R.string.dbName));
    }

    /**
     * initialize context variable
     *
     * @param context
     */

    @Override
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * send context variable
     *
     * @return context
     */

    @Override
    public Context getContext() {
        return this.context;
    }

    /**
     * request trackInfo from the server for the given product type
     */

    @Override
    public void getTrackInfo(ProductType productType, long id) {
        // Requests go out through enqueue, so this returns at once and results arrive later in the
        // callbacks. A product type other than the three cases sends nothing, and no callback
        // follows.
        switch (productType){
            case OMEN:
                WebService.getClient().create(TrackInfoApi.class).getDivination().enqueue(new Callback<Poem>() {
                    @Override
                    public void onResponse(Call<Poem> call, Response<Poem> response) {
                        // Only exactly 200 counts as success; any other code, including other 2xx
                        // codes, goes to onFailed with the server's message.
                        if (response.code() == 200){
                            track = response.body();
                            playerPeresenter.setTrackInfo(track,ProductType.OMEN);
                            playerPeresenter.onSuccess();
                        }
                        else {
                            playerPeresenter.onFailed(response.code(),response.message());
                        }
                    }

                    @Override
                    public void onFailure(Call<Poem> call, Throwable t) {
                        // 1000 is not an HTTP status, which lets the presenter tell a network or
                        // parsing failure from a server reply.
                        playerPeresenter.onFailed(1000,getContext().getResources().getString(R.string.errorFailed));
                    }
                });
                break;
            case POEM_GALLERY:
                // The token is taken from the first row of the token table, so at least one row
                // must exist or get(0) throws IndexOutOfBoundsException before any request goes
                // out.
                WebService.getClient().create(TrackInfoApi.class).getPoemInfo(daoSession.getTokenDao().loadAll().get(0).getToken(), id).enqueue(new Callback<Poem>() {
                    @Override
                    public void onResponse(Call<Poem> call, Response<Poem> response) {
                        if (response.code() == 200) {
                            track = response.body();
                            playerPeresenter.setTrackInfo(track,ProductType.POEM_GALLERY);
                            playerPeresenter.onSuccess();
                        }
                        else {
                            playerPeresenter.onFailed(response.code(),response.message());
                        }
                    }

                    @Override
                    public void onFailure(Call<Poem> call, Throwable t) {
                        playerPeresenter.onFailed(1000,getContext().getResources().getString(R.string.errorFailed));
                    }
                });
                break;
            case BEEPTUNES:
                // BEEPTUNES uses its own client; the info call runs first because the download
                // call needs the id it returns.
                BeepTunesWebService.getClient().create(TrackInfoApi.class).getBeepTunesTrackInfo(id).enqueue(new Callback<BeepTunesTrack>() {
                    @Override
                    public void onResponse(Call<BeepTunesTrack> call, final Response<BeepTunesTrack> response) {
                        if (response.code() == 200) {
                            BeepTunesWebService.getClient().create(TrackInfoApi.class).getBeepTunesTrackDownloadUrl(response.body().getId()).enqueue(new Callback<BeepTunesTrackDownload>() {
                                @Override
                                public void onResponse(Call<BeepTunesTrackDownload> call, Response<BeepTunesTrackDownload> secondResponse) {
                                    if (secondResponse.code() == 200){
                                        // The L64 download URL is stored on the track before it is
                                        // passed on, so the presenter gets both the info and its
                                        // download address in one object.
                                        response.body().setHttpPath(secondResponse.body().getL64().getUrl());
                                        track = response.body();
                                        playerPeresenter.setTrackInfo(track,ProductType.BEEPTUNES);
                                        playerPeresenter.onSuccess();
                                    }
                                    else {
                                        playerPeresenter.onFailed(secondResponse.code(),secondResponse.message());
                                    }
                                }

                                @Override
                                public void onFailure(Call<BeepTunesTrackDownload> call, Throwable t) {
                                    playerPeresenter.onFailed(1000,getContext().getResources().getString(R.string.errorFailed));
                                }
                            });
                        }
                        else {
                            // If the info call fails, the chain ends here and the download request
                            // never runs.
                            playerPeresenter.onFailed(response.code(),response.message());
                        }
                    }

                    @Override
                    public void onFailure(Call<BeepTunesTrack> call, Throwable t) {
                        playerPeresenter.onFailed(1000,getContext().getResources().getString(R.string.errorFailed));
                    }
                });
                break;
        }

    }

    /**
     * Retrofit endpoints whose paths are relative to each client's base URL. The token goes in the
     * Authorization header and ids go in as path or query values. The two track endpoints also
     * send a fixed agent header.
     */
    private interface TrackInfoApi{
        @GET("divination")
        Call<Poem> getDivination();

        @GET("poem/{id}")
        Call<Poem> getPoemInfo(@Header("Authorization") String token, @Path("id") long id);

        @GET("public/agent/track/info")
        @Headers("X-BT-AGENT-SECRET:YOUR_AGENT_SECRET")
        Call<BeepTunesTrack> getBeepTunesTrackInfo(@Query("id") long id);

        @GET("public/agent/track/download")
        @Headers("X-BT-AGENT-SECRET:YOUR_AGENT_SECRET")
        Call<BeepTunesTrackDownload> getBeepTunesTrackDownloadUrl(@Query("id") long id);
    }
}
