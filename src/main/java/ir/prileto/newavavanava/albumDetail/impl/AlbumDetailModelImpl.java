/*
 * Loads an album's details and manages its favorites, purchase checks and payment link for a
 * presenter, choosing between two remote services by ProductType. getAlbumDetail stores the loaded
 * album or gallery in fields. getTrackListSize and getPositionOfTrackList then read those fields.
 * Results return only through presenter callbacks, never as return values. The other server calls
 * read the first stored token row and the first stored user row from the DAO session, which the
 * constructor opens. Favorites are plain database writes and queries on that same session.
 */
package ir.prileto.newavavanava.albumDetail.impl;

import android.content.Context;

import ir.prileto.newavavanava.R;
import ir.prileto.newavavanava.albumDetail.interfaces.AlbumDetailModel;
import ir.prileto.newavavanava.albumDetail.interfaces.AlbumDetailPeresenter;
import ir.prileto.newavavanava.enums.ProductType;
import ir.prileto.newavavanava.model.BeepTunesAlbumEntity;
import ir.prileto.newavavanava.model.BeepTunesAlbumEntityDao;
import ir.prileto.newavavanava.model.DaoSession;
import ir.prileto.newavavanava.model.PoemGalleryEntity;
import ir.prileto.newavavanava.model.PoemGalleryEntityDao;
import ir.prileto.newavavanava.tools.BeepTunesWebService;
import ir.prileto.newavavanava.tools.DbHelper;
import ir.prileto.newavavanava.tools.WebService;
import ir.prileto.newavavanava.viewModel.Poem;
import ir.prileto.newavavanava.viewModel.PoemGallery;
import ir.prileto.newavavanava.viewModel.newBeepTunes.BeepTunesAlbum;
import ir.prileto.newavavanava.viewModel.newBeepTunes.BeepTunesTrack;
import ir.prileto.newavavanava.viewModel.newBeepTunes.BeepTunesTrackDownload;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * One instance keeps one loaded album of each kind. A later getAlbumDetail call of the same kind
 * replaces the field, and the list methods read whichever value is current.
 */
public class AlbumDetailModelImpl implements AlbumDetailModel {
    private DaoSession daoSession;
    /**
     * Stays null until a non-BEEPTUNES load gets a 200 for the gallery info. Its poem list is
     * filled only after the second request also answers 200.
     */
    private PoemGallery poemGallery;
    /**
     * Set on the album-info response before the tracks request is sent, so a failure after this
     * point leaves a partly filled album in the field.
     */
    private BeepTunesAlbum beepTunesAlbum;
    /**
     * The single sink for every result and error. It also supplies the Context, which is used for
     * the errorFailed string.
     */
    private AlbumDetailPeresenter albumDetailPeresenter;
    private Context context;

    public AlbumDetailModelImpl(AlbumDetailPeresenter albumDetailPeresenter) {
        this.albumDetailPeresenter = albumDetailPeresenter;
        this.context = albumDetailPeresenter.getContext();
        // Opens the DAO session on the database named "prileto" using the presenter's context,
        // taken once at construction; setContext later does not reopen the session.
        daoSession=DbHelper.dbHelper(getContext(),"prileto");
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void getAlbumDetail(final ProductType productType,long id) {
        // Both branches chain two requests: the second request starts only after the first answers
        // 200, and onSuccess fires only when both have (for BEEPTUNES, and each track's
        // download-url request too). A non-200 anywhere reports the server code and message; a
        // transport failure reports code 1000 with the errorFailed string.
        if(productType.equals(ProductType.BEEPTUNES)){
            // The album, tracks and download-url requests all go through the BeepTunesWebService
            // client. The poem and payment requests below use WebService instead.
            final AlbumDetailApi albumDetailApi=BeepTunesWebService.getClient().create(AlbumDetailApi.class);
            albumDetailApi.getBeepTunesAlbumInfo(id).enqueue(new Callback<BeepTunesAlbum>() {
                @Override
                public void onResponse(Call<BeepTunesAlbum> call, Response<BeepTunesAlbum> response) {
                    if(response.code()==200){
                        beepTunesAlbum=response.body();
                        albumDetailApi.getBeepTunesAlbumTracks(id).enqueue(new Callback<List<BeepTunesTrack>>() {
                            @Override
                            public void onResponse(Call<List<BeepTunesTrack>> call, Response<List<BeepTunesTrack>> response) {
                                if(response.code()==200){
                                    // Issues one download-url request per track, so an album with
                                    // N tracks costs N extra calls on top of the info and tracks
                                    // requests; the album is reported when the last of them answers.
                                    final int[] waiting = {response.body().size()};
                                    for(final BeepTunesTrack beepTunesTrack:response.body()){
                                        BeepTunesWebService.getClient().create(AlbumDetailApi.class)
                                                .getBeepTunesTrackDownloadUrl(beepTunesTrack.getId())
                                                .enqueue(new Callback<BeepTunesTrackDownload>() {
                                                    @Override
                                                    public void onResponse(Call<BeepTunesTrackDownload> call, Response<BeepTunesTrackDownload> response) {
                                                        if (response.code()==200){
                                                            // Writes the url into the track object held in the
                                                            // album's list. This assumes the body and its
                                                            // getL64() are present on a 200 answer.
                                                            beepTunesTrack.setHttpPath(response.body().getL64().getUrl());
                                                            if (--waiting[0] == 0) {
                                                                albumDetailPeresenter.setBeepTunesAlbum(beepTunesAlbum,productType);
                                                                albumDetailPeresenter.onSuccess();
                                                            }
                                                        }else {
                                                            albumDetailPeresenter.onFailed(response.code(), response.message());
                                                        }
                                                    }

                                                    @Override
                                                    public void onFailure(Call<BeepTunesTrackDownload> call, Throwable t) {
                                                        albumDetailPeresenter.onFailed(1000,getContext().getResources().getString(R.string.errorFailed));
                                                    }
                                                });
                                    }
                                    // The list from the tracks response is stored as-is; the track
                                    // objects inside it are the same ones the per-track callbacks
                                    // above mutate, which is how the urls reach the album. An
                                    // album without tracks is reported at once.
                                    beepTunesAlbum.setBeepTunesTrackList(response.body());
                                    if (response.body().isEmpty()) {
                                        albumDetailPeresenter.setBeepTunesAlbum(beepTunesAlbum,productType);
                                        albumDetailPeresenter.onSuccess();
                                    }
                                }else {
                                    albumDetailPeresenter.onFailed(response.code(), response.message());
                                }
                            }

                            @Override
                            public void onFailure(Call<List<BeepTunesTrack>> call, Throwable t) {
                                albumDetailPeresenter.onFailed(1000,getContext().getResources().getString(R.string.errorFailed));

                            }
                        });
                    }else{
                        albumDetailPeresenter.onFailed(response.code(), response.message());
                    }
                }

                @Override
                public void onFailure(Call<BeepTunesAlbum> call, Throwable t) {
                    albumDetailPeresenter.onFailed(1000,getContext().getResources().getString(R.string.errorFailed));
                }
            });
        }else{
            final AlbumDetailApi albumDetailApi=WebService.getClient().create(AlbumDetailApi.class);
            // Needs at least one stored token row, since get(0) on an empty list throws. The token
            // is sent as the Authorization header for the gallery info only. The poem list request
            // below carries no token.
            String token = getDaoSession().getTokenDao().loadAll().get(0).getToken();
            albumDetailApi.getPoemGalleryInfo(token,id).enqueue(new Callback<PoemGallery>() {
                @Override
                public void onResponse(Call<PoemGallery> call, Response<PoemGallery> response) {
                    if(response.code()==200){
                        poemGallery=response.body();
                        albumDetailApi.getPoemWithParentId(id).enqueue(new Callback<List<Poem>>() {
                            @Override
                            public void onResponse(Call<List<Poem>> call, Response<List<Poem>> response) {
                                if(response.code()==200){
                                    // The gallery is handed to the presenter only after both
                                    // requests succeed. An empty poem list still counts as
                                    // success.
                                    poemGallery.setPoemList(response.body());
                                    albumDetailPeresenter.setPoemGallery(poemGallery,productType);
                                    albumDetailPeresenter.onSuccess();
                                }else {
                                    albumDetailPeresenter.onFailed(response.code(), response.message());
                                }
                            }

                            @Override
                            public void onFailure(Call<List<Poem>> call, Throwable t) {
                                albumDetailPeresenter.onFailed(1000,getContext().getResources().getString(R.string.errorFailed));
                            }
                        });
                    }else {
                        albumDetailPeresenter.onFailed(response.code(), response.message());
                    }
                }

                @Override
                public void onFailure(Call<PoemGallery> call, Throwable t) {
                    albumDetailPeresenter.onFailed(1000,getContext().getResources().getString(R.string.errorFailed));
                }
            });
        }
    }

    @Override
    public int getTrackListSize(ProductType productType) {
        if(productType.equals(ProductType.BEEPTUNES)){
            return getBeepTunesAlbum().getBeepTunesTrackList().size();
        }else{
            return getPoemGallery().getPoemList().size();
        }
    }

    @Override
    public <T> T getPositionOfTrackList(int position, ProductType productType) {
        if(productType.equals(ProductType.BEEPTUNES)){
            return (T) new ArrayList<>(getBeepTunesAlbum().getBeepTunesTrackList()).get(position);
        }else{
            return (T) new ArrayList<>(getPoemGallery().getPoemList()).get(position);
        }
    }

    @Override
    public void getPaymentGateway(long productId, ProductType productType) {
        AlbumDetailApi albumDetailApi=WebService.getClient().create(AlbumDetailApi.class);
        // Token and username come from the first row of each table, so both tables must be
        // non-empty.
        String token =getDaoSession().getTokenDao().loadAll().get(0).getToken();
        String username =getDaoSession().getUserDao().loadAll().get(0).getUsername();
        // ProductType goes out as the transactionType query parameter in its string form. This
        // method, isPurchased, isActive and isOtpActive send token and username the same way.
        albumDetailApi.getPaymentGateway(token,productId,username,productType)
                .enqueue(new Callback<Map<String, String>>() {
                    @Override
                    public void onResponse(Call<Map<String, String>> call, Response<Map<String, String>> response) {
                        if(response.code()==200){
                            // A 200 answer can still carry a refusal. A "url" entry means success.
                            // Otherwise the "err" entry is passed on with code 10000, and that
                            // entry may itself be null.
                            if(response.body().get("url")!=null){
                                // onSuccessPayment is called before the url is handed over. A
                                // presenter that acts in onSuccessPayment does not yet have the
                                // new url at that moment.
                                albumDetailPeresenter.onSuccessPayment();
                                albumDetailPeresenter.setPaymentGatewayUrl(response.body().get("url"));
                            }else{
                                albumDetailPeresenter.onFailedPayment(10000,response.body().get("err"));
                            }
                        }else{
                            albumDetailPeresenter.onFailedPayment(response.code(), response.message());
                        }
                    }

                    @Override
                    public void onFailure(Call<Map<String, String>> call, Throwable t) {
                        albumDetailPeresenter.onFailedPayment(1000,getContext().getResources().getString(R.string.errorFailed));
                    }
                });
    }

    @Override
    public void isPurchased(long id, ProductType productType) {
        WebService.getClient().create(AlbumDetailApi.class)
                .isPurchased(getDaoSession().getTokenDao().loadAll().get(0).getToken(),
                        id, getDaoSession().getUserDao().loadAll().get(0).getUsername(), productType)
                .enqueue(new Callback<Boolean>() {
                    @Override
                    public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                        if (response.code()==200){
                            albumDetailPeresenter.onSuccessIsPurchased();
                            // The Boolean body is passed on as-is. onSuccessIsPurchased marks that
                            // the request succeeded; the purchase answer is in the value.
                            albumDetailPeresenter.isPurchasedResponse(response.body());
                        }else{
                            albumDetailPeresenter.onFailedIsPurchased(response.code(),response.message());
                        }
                    }

                    @Override
                    public void onFailure(Call<Boolean> call, Throwable t) {
                        albumDetailPeresenter.onFailedIsPurchased(1000,getContext().getResources().getString(R.string.errorFailed));
                    }
                });
    }

    @Override
    public void isActive() {
        // Reports non-200 answers and transport failures through onFailedIsPurchased, the same
        // error callbacks isPurchased uses. The presenter cannot tell from the error callback
        // which of the three checks failed.
        WebService.getClient().create(AlbumDetailApi.class).isActive(
                getDaoSession().getTokenDao().loadAll().get(0).getToken(),getDaoSession().getUserDao().loadAll().get(0).getUsername())
                .enqueue(new Callback<Boolean>() {
                    @Override
                    public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                        if (response.code()==200){
                            albumDetailPeresenter.isActiveResponse(response.body());
                        }else{
                            albumDetailPeresenter.onFailedIsPurchased(response.code(),response.message());
                        }
                    }

                    @Override
                    public void onFailure(Call<Boolean> call, Throwable t) {
                        albumDetailPeresenter.onFailedIsPurchased(1000,getContext().getResources().getString(R.string.errorFailed));
                    }
                });
    }

    @Override
    public void isOtpActive() {
        // Works the same way as isActive, only against the pay/isOtpActive endpoint. Its result
        // goes to isOtpActiveResponse, and its errors go to the onFailedIsPurchased callbacks.
        WebService.getClient().create(AlbumDetailApi.class).isOtpActive(
                getDaoSession().getTokenDao().loadAll().get(0).getToken(),getDaoSession().getUserDao().loadAll().get(0).getUsername())
                .enqueue(new Callback<Boolean>() {
                    @Override
                    public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                        if (response.code()==200){
                            albumDetailPeresenter.isOtpActiveResponse(response.body());
                        }else{
                            albumDetailPeresenter.onFailedIsPurchased(response.code(),response.message());
                        }
                    }

                    @Override
                    public void onFailure(Call<Boolean> call, Throwable t) {
                        albumDetailPeresenter.onFailedIsPurchased(1000,getContext().getResources().getString(R.string.errorFailed));
                    }
                });
    }

    @Override
    public void addBeepTunesAlbumToFavorit(BeepTunesAlbumEntity beepTunesAlbumEntity) {
        // greenDAO save updates the row when the entity already has a key and inserts it
        // otherwise. Saving the same album twice therefore keeps a single row.
        daoSession.getBeepTunesAlbumEntityDao().save(beepTunesAlbumEntity);
    }

    @Override
    public void addPoemGalleryToFavorit(PoemGalleryEntity poemGalleryEntity) {
        daoSession.getPoemGalleryEntityDao().save(poemGalleryEntity);
    }

    @Override
    public boolean getBeepTunesAlbumInFavorit(long id) {
        // unique() returns null when no row has this id. If more than one row matches, greenDAO
        // throws instead.
        BeepTunesAlbumEntity beepTunesAlbum=daoSession.getBeepTunesAlbumEntityDao()
                .queryBuilder()
                .where(BeepTunesAlbumEntityDao.Properties.Id.eq(id))
                .unique();
        return beepTunesAlbum != null;
    }

    @Override
    public boolean getPoemGalleryInFavorit(long id) {
        PoemGalleryEntity poemGallery=daoSession.getPoemGalleryEntityDao()
                .queryBuilder()
                .where(PoemGalleryEntityDao.Properties.Id.eq(id))
                .unique();
        return poemGallery != null;
    }

    @Override
    public void removeBeepTunesAlbumFromFavorit(long id) {
        // Deletes with one SQL statement and does not detach cached entities from the session.
        // Copies already loaded through this session stay in memory. An id with no row deletes
        // nothing and raises no error.
        daoSession.getBeepTunesAlbumEntityDao().queryBuilder()
                .where(BeepTunesAlbumEntityDao.Properties.Id.eq(id))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    @Override
    public void removePoemGalleryFromFavorit(long id) {
        // Same delete as for albums, applied to the gallery favorites table.
        daoSession.getPoemGalleryEntityDao().queryBuilder()
                .where(PoemGalleryEntityDao.Properties.Id.eq(id))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    /**
     * Every later database call and token lookup in this class uses the replaced session. The
     * constructor-opened session is no longer used.
     */
    public void setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    public PoemGallery getPoemGallery() {
        return poemGallery;
    }

    /**
     * Replaces what getAlbumDetail loaded. The list methods then read this gallery's poem list,
     * which must be set for them to work.
     */
    public void setPoemGallery(PoemGallery poemGallery) {
        this.poemGallery = poemGallery;
    }

    public BeepTunesAlbum getBeepTunesAlbum() {
        return beepTunesAlbum;
    }

    /**
     * Replaces the loaded album. getTrackListSize and getPositionOfTrackList read its track list,
     * which must be set for them to work.
     */
    public void setBeepTunesAlbum(BeepTunesAlbum beepTunesAlbum) {
        this.beepTunesAlbum = beepTunesAlbum;
    }

    public AlbumDetailPeresenter getAlbumDetailPeresenter() {
        return albumDetailPeresenter;
    }

    /**
     * Later callbacks from requests already in flight read this field when they fire, so they
     * report to the new presenter. The Context taken in the constructor does not change with it.
     */
    public void setAlbumDetailPeresenter(AlbumDetailPeresenter albumDetailPeresenter) {
        this.albumDetailPeresenter = albumDetailPeresenter;
    }

    /**
     * Retrofit builds an implementation of this interface for each create call. Which base address
     * applies depends on the client that created it: the first three methods are used with
     * BeepTunesWebService, the rest with WebService.
     */
    private interface AlbumDetailApi{
        @GET("public/agent/album/tracks")
        @Headers("X-BT-AGENT-SECRET:YOUR_AGENT_SECRET")
        Call<List<BeepTunesTrack>> getBeepTunesAlbumTracks(@Query("id") long id);

        @GET("public/agent/album/info")
        @Headers("X-BT-AGENT-SECRET:YOUR_AGENT_SECRET")
        Call<BeepTunesAlbum> getBeepTunesAlbumInfo(@Query("id") long id);

        @GET("public/agent/track/download")
        @Headers("X-BT-AGENT-SECRET:YOUR_AGENT_SECRET")
        Call<BeepTunesTrackDownload> getBeepTunesTrackDownloadUrl(@Query("id") long id);

        //////////////////////////////////////PrileTo/////////////////////////////////////////////

        @GET("poemGallery/{id}")
        Call<PoemGallery> getPoemGalleryInfo(@Header("Authorization") String token,@Path("id") long id);

        /**
         * The parent id goes into the path, and no Authorization header is sent.
         */
        @GET("poem/free/parent/{id}")
        Call<List<Poem>> getPoemWithParentId(@Path("id") long id);

        /**
         * Answers with a map of strings. getPaymentGateway looks only at its "url" and "err"
         * entries.
         */
        @POST("pay")
        Call<Map<String,String>> getPaymentGateway(@Header("Authorization") String token,
                                                   @Query("productId") long productId,
                                                   @Query("username") String username,
                                                   @Query("transactionType") ProductType transactionType);

        /**
         * All four values travel as query parameters on a POST with no body, and the token goes in
         * the Authorization header.
         */
        @POST("pay/isPurchased")
        Call<Boolean> isPurchased(@Header("Authorization") String token,
                                  @Query("productId") long productId,
                                  @Query("username") String username,
                                  @Query("transactionType") ProductType transactionType
                                  );

        @POST("pay/isActive")
        Call<Boolean> isActive(@Header("Authorization") String token,
                               @Query("username") String username);

        @POST("pay/isOtpActive")
        Call<Boolean> isOtpActive(@Header("Authorization") String token,
                                  @Query("username") String username);
    }
}
