/*
 * Supplies the two album lists of the my-albums screen to its presenter. For the favourites
 * redirect it reads both local tables at once; for any other redirect it posts the stored token
 * and username to the server and takes both lists from the reply. Either path ends in setLists,
 * which keeps the lists, pushes them to the presenter and then calls onSuccess; a server error
 * goes to onFailed instead. The size and position getters read the kept lists, so they are meant
 * for use after a load has finished.
 */
package ir.prileto.newavavanava.myAlbums.impl;

import android.content.Context;

import ir.prileto.newavavanava.R;
import ir.prileto.newavavanava.enums.ProductType;
import ir.prileto.newavavanava.enums.RedirectStatus;
import ir.prileto.newavavanava.model.BeepTunesAlbumEntity;
import ir.prileto.newavavanava.model.DaoSession;
import ir.prileto.newavavanava.model.PoemGalleryEntity;
import ir.prileto.newavavanava.myAlbums.interfaces.MyAlbumModel;
import ir.prileto.newavavanava.myAlbums.interfaces.MyAlbumPeresenter;
import ir.prileto.newavavanava.tools.DbHelper;
import ir.prileto.newavavanava.tools.WebService;
import ir.prileto.newavavanava.viewModel.MyAlbumViewModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Loads both lists of the my-albums screen: the favourites from the database, or the purchased
 * albums from the server; it keeps them and reports them to the presenter.
 */
public class MyAlbumModelImpl implements MyAlbumModel {
    private MyAlbumPeresenter myAlbumPeresenter;
    private List<PoemGalleryEntity> poemGalleryEntities;
    private List<BeepTunesAlbumEntity> beepTunesAlbumEntities;
    private Context context;
    private DaoSession daoSession;

    /**
     * The context comes from the presenter, so the presenter must already answer getContext when
     * this model is built; the database name is read from string resources through that context.
     */
    public MyAlbumModelImpl(MyAlbumPeresenter myAlbumPeresenter) {
        this.myAlbumPeresenter = myAlbumPeresenter;
        setContext(myAlbumPeresenter.getContext());
        setDaoSession(DbHelper.dbHelper(getContext(), getContext().getResources().getString(R.string.dbName)));
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void setContext(Context context) {
        this.context = context;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    public void setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    @Override
    public void getAlbumList(ProductType productType, RedirectStatus redirectStatus) {
        // Any status other than MY_FAVORIT takes the server path.
        if (redirectStatus.equals(RedirectStatus.MY_FAVORIT)) {
            // The favourite star of the album screen is the only writer of these two tables.
            setLists(daoSession.getPoemGalleryEntityDao().loadAll(), daoSession.getBeepTunesAlbumEntityDao().loadAll());
        } else {
            // The first stored token and the first stored user are sent, so both tables need at
            // least one row; the call is queued, so getAlbumList returns before the lists arrive.
            WebService.getClient().create(MyAlbumApi.class).getMyAlbums(
                    daoSession.getTokenDao().loadAll().get(0).getToken(), daoSession.getUserDao().loadAll().get(0).getUsername())
                    .enqueue(new Callback<MyAlbumViewModel>() {
                        @Override
                        public void onResponse(Call<MyAlbumViewModel> call, Response<MyAlbumViewModel> response) {
                            // Only status 200 counts as success; any other code is passed on with
                            // its HTTP message.
                            if (response.code() == 200) {
                                setLists(response.body().getPoemGalleryList(), response.body().getBeepTunesAlbumList());
                            } else {
                                myAlbumPeresenter.onFailed(response.code(), response.message());
                            }
                        }

                        @Override
                        public void onFailure(Call<MyAlbumViewModel> call, Throwable t) {
                            // A failed request has no HTTP response, so the presenter gets the
                            // fixed code 1000 and a message from string resources.
                            myAlbumPeresenter.onFailed(1000, getContext().getResources().getString(R.string.errorFailed));
                        }
                    });
        }
    }

    /**
     * The stored lists and the lists handed to the presenter are the same objects, so reads by
     * position match what the view shows.
     */
    private void setLists(List<PoemGalleryEntity> poemGalleryEntities, List<BeepTunesAlbumEntity> beepTunesAlbumEntities) {
        this.poemGalleryEntities = poemGalleryEntities;
        this.beepTunesAlbumEntities = beepTunesAlbumEntities;
        // Each list goes out with its own product type, and onSuccess comes after both, so the
        // presenter has complete data when it refreshes.
        myAlbumPeresenter.setPoemGalleryList(poemGalleryEntities, ProductType.POEM_GALLERY);
        myAlbumPeresenter.setBeepTunesAlbumList(beepTunesAlbumEntities, ProductType.BEEPTUNES);
        myAlbumPeresenter.onSuccess();
    }

    private interface MyAlbumApi {
        @POST("pay/myAlbums")
        Call<MyAlbumViewModel> getMyAlbums(@Header("Authorization") String token,
                                           @Query("username") String username);
    }

    @Override
    public int getAlbumListSize(ProductType productType, RedirectStatus redirectStatus) {
        // Any type other than BEEPTUNES reads the poem gallery list.
        if (productType.equals(ProductType.BEEPTUNES)) {
            return beepTunesAlbumEntities.size();
        } else {
            return poemGalleryEntities.size();
        }
    }

    @Override
    public <T> T getPositionOfAlbumList(int position, ProductType productType, RedirectStatus redirectStatus) {
        if (productType.equals(ProductType.BEEPTUNES)) {
            // The cast is unchecked: the caller's T must match the list that productType selects,
            // or a ClassCastException is thrown where the caller assigns the result.
            return (T) beepTunesAlbumEntities.get(position);
        } else {
            return (T) poemGalleryEntities.get(position);
        }
    }
}
