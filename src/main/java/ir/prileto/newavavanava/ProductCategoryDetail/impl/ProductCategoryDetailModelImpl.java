/*
 * Fetches the item set for a product category through Retrofit and keeps it for count and position
 * lookups. getParent sends either a genres body for albums, or an author body plus a stored token
 * for poem galleries. On HTTP 200 the body is stored here, pushed to the presenter and then
 * reported through onSuccess; any other status or a transport failure goes to onFailed instead.
 * The size and position lookups read the stored set, so they need a successful fetch of the same
 * type first. The context and DaoSession are taken from the presenter when this object is built.
 */
package ir.prileto.newavavanava.ProductCategoryDetail.impl;

import android.content.Context;

import ir.prileto.newavavanava.ProductCategoryDetail.interfaces.ProductCategoryDetailModel;
import ir.prileto.newavavanava.ProductCategoryDetail.interfaces.ProductCategoryDetailPeresenter;
import ir.prileto.newavavanava.R;
import ir.prileto.newavavanava.enums.ProductType;
import ir.prileto.newavavanava.model.DaoSession;
import ir.prileto.newavavanava.tools.DbHelper;
import ir.prileto.newavavanava.tools.WebService;
import ir.prileto.newavavanava.viewModel.PoemGallery;
import ir.prileto.newavavanava.viewModel.PoemGalleryAuthor;
import ir.prileto.newavavanava.viewModel.newBeepTunes.BeepTunesAlbum;
import ir.prileto.newavavanava.viewModel.newBeepTunes.BeepTunesGenres;

import java.util.ArrayList;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public class ProductCategoryDetailModelImpl implements ProductCategoryDetailModel {

    private ProductCategoryDetailPeresenter productCategoryDetailPeresenter;
    private Set<PoemGallery> poemGalleryList;
    private Set<BeepTunesAlbum> beepTunesAlbumList;
    private Context context;
    private DaoSession daoSession;

    /**
     * The presenter must already hold its context, because the DaoSession is opened from that
     * context using the database name resource.
     */
    public ProductCategoryDetailModelImpl(ProductCategoryDetailPeresenter productCategoryDetailPeresenter) {
        this.productCategoryDetailPeresenter = productCategoryDetailPeresenter;
        setContext(getProductCategoryDetailPeresenter().getContext());
        setDaoSession(DbHelper.dbHelper(getContext(), getContext().getResources().getString(R.string.dbName)));
    }

    public ProductCategoryDetailPeresenter getProductCategoryDetailPeresenter() {
        return productCategoryDetailPeresenter;
    }

    public void setProductCategoryDetailPeresenter(ProductCategoryDetailPeresenter productCategoryDetailPeresenter) {
        this.productCategoryDetailPeresenter = productCategoryDetailPeresenter;
    }

    public Set<PoemGallery> getPoemGalleryList() {
        return poemGalleryList;
    }

    public void setPoemGalleryList(Set<PoemGallery> poemGalleryList) {
        this.poemGalleryList = poemGalleryList;
    }

    public Set<BeepTunesAlbum> getBeepTunesAlbumList() {
        return beepTunesAlbumList;
    }

    public void setBeepTunesAlbumList(Set<BeepTunesAlbum> beepTunesAlbumList) {
        this.beepTunesAlbumList = beepTunesAlbumList;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    public void setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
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
    public void getParent(ProductType type,BeepTunesGenres beepTunesGenres) {
        if(type.equals(ProductType.BEEPTUNES)) {
            WebService.getClient().create(ProductCategoryDetailApi.class).getBeepTunesAlbums(beepTunesGenres).enqueue(new Callback<Set<BeepTunesAlbum>>() {
                @Override
                public void onResponse(Call<Set<BeepTunesAlbum>> call, Response<Set<BeepTunesAlbum>> response) {
                    // Only 200 counts as success. Any other status, including another 2xx such as
                    // 204, goes to onFailed with the response's status message.
                    if (response.code() == 200) {
                        setBeepTunesAlbumList(response.body());
                        // The view receives the set before it is told of success, so code that
                        // reacts to onSuccess already has the data.
                        getProductCategoryDetailPeresenter().setBeepTunesAlbumList(response.body(), ProductType.BEEPTUNES);
                        getProductCategoryDetailPeresenter().onSuccess();
                    }else
                        getProductCategoryDetailPeresenter().onFailed(response.code(), response.message());
                }
                @Override
                public void onFailure(Call<Set<BeepTunesAlbum>> call, Throwable t) {
                    // 1000 lies outside the HTTP status range, so it marks a network or conversion
                    // failure rather than a server reply, paired with a localized message.
                    getProductCategoryDetailPeresenter().onFailed(1000, getContext().getResources().getString(R.string.errorFailed));
                }
            });
        }else{
            // the poem gallery is looked up by author, whose id is carried in the genres object
            PoemGalleryAuthor author=new PoemGalleryAuthor();
            author.setId(beepTunesGenres.getId());
            // The token comes from the first stored token row. If no row is stored, loadAll
            // returns an empty list and get(0) throws before any request is made.
            WebService.getClient().create(ProductCategoryDetailApi.class).getPoemGallery(daoSession.getTokenDao().loadAll().get(0).getToken(),author).enqueue(new Callback<Set<PoemGallery>>() {
                @Override
                public void onResponse(Call<Set<PoemGallery>> call, Response<Set<PoemGallery>> response) {
                    if (response.code() == 200) {
                        setPoemGalleryList(response.body());
                        getProductCategoryDetailPeresenter().setPoemGalleryList(response.body(), ProductType.POEM_GALLERY);
                        getProductCategoryDetailPeresenter().onSuccess();
                    }else
                        getProductCategoryDetailPeresenter().onFailed(response.code(), response.message());
                }
                @Override
                public void onFailure(Call<Set<PoemGallery>> call, Throwable t) {
                    getProductCategoryDetailPeresenter().onFailed(1000, getContext().getResources().getString(R.string.errorFailed));
                }
            });
        }
    }

    @Override
    public int getProductCategoryDetailListSize(ProductType type) {
        if(type.equals(ProductType.BEEPTUNES))
            return getBeepTunesAlbumList().size();
        else
            return getPoemGalleryList().size();

    }

    @Override
    public <T> T getPositionOfProductCategoryDetail(int position, ProductType type) {
        if(type.equals(ProductType.BEEPTUNES))
            return  (T)new ArrayList<BeepTunesAlbum>(getBeepTunesAlbumList()).get(position);
        else
            return (T)new ArrayList<PoemGallery>(getPoemGalleryList()).get(position);

    }


    /**
     * Paths resolve against the client's base URL. Both calls are POSTs that send their argument
     * as the request body, and the poem gallery call also sends the token as the Authorization
     * header.
     */
    private interface ProductCategoryDetailApi {
        @POST("beepTunes/getAlbumByGenres")
        Call<Set<BeepTunesAlbum>> getBeepTunesAlbums(@Body BeepTunesGenres beepTunesGenres);
        @POST("poemGallery/author/")
        Call<Set<PoemGallery>>getPoemGallery(@Header("Authorization")String token,@Body PoemGalleryAuthor author);
    }
}
