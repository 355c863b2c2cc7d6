/*
 * Fetches the category list for a product type from the web service and keeps it for later
 * indexing. The constructor takes its Context from the presenter and opens the database session,
 * so the presenter must have its Context set before it builds this model. getParent picks one
 * endpoint and authorizes with the first stored token. When a 200 arrives, it stores the list,
 * pushes it to the presenter and then signals success. Row counts and items are afterwards read
 * back by type from the stored lists.
 */
package ir.prileto.newavavanava.productCategory.impl;

import android.content.Context;

import ir.prileto.newavavanava.R;
import ir.prileto.newavavanava.enums.ProductType;
import ir.prileto.newavavanava.model.DaoSession;
import ir.prileto.newavavanava.productCategory.interfaces.ProductCategoryModel;
import ir.prileto.newavavanava.productCategory.interfaces.ProductCategoryPeresenter;
import ir.prileto.newavavanava.tools.DbHelper;
import ir.prileto.newavavanava.tools.WebService;
import ir.prileto.newavavanava.viewModel.PoemGalleryAuthor;
import ir.prileto.newavavanava.viewModel.newBeepTunes.BeepTunesGenres;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Header;

public class ProductCategoryModelImpl implements ProductCategoryModel {
    private ProductCategoryPeresenter productCategoryPeresenter;
    private List<PoemGalleryAuthor> poemGalleryAuthorList;
    private List<BeepTunesGenres> beepTunesGenresList;
    private Context context;
    private DaoSession daoSession;

    public ProductCategoryPeresenter getProductCategoryPeresenter() {
        return productCategoryPeresenter;
    }

    public void setProductCategoryPeresenter(ProductCategoryPeresenter productCategoryPeresenter) {
        this.productCategoryPeresenter = productCategoryPeresenter;
    }

    public List<PoemGalleryAuthor> getPoemGalleryAuthorList() {
        return poemGalleryAuthorList;
    }

    public void setPoemGalleryAuthorList(List<PoemGalleryAuthor> poemGalleryAuthorList) {
        this.poemGalleryAuthorList = poemGalleryAuthorList;
    }

    public List<BeepTunesGenres> getBeepTunesGenresList() {
        return beepTunesGenresList;
    }

    public void setBeepTunesGenresList(List<BeepTunesGenres> beepTunesGenresList) {
        this.beepTunesGenresList = beepTunesGenresList;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    public void setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    public ProductCategoryModelImpl(ProductCategoryPeresenter productCategoryPeresenter) {
        this.productCategoryPeresenter = productCategoryPeresenter;
        setContext(getProductCategoryPeresenter().getContext());
        // The database name comes from a string resource, and getParent reads the token from this
        // session.
        setDaoSession(DbHelper.dbHelper(getContext(),getContext().getResources().getString(R.string.dbName)));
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
    public void getParent(final ProductType productType) {
        if(productType.equals(ProductType.BEEPTUNES)){
            Retrofit retrofit = WebService.getClient();
            ProductCategoryApi productCategoryApi = retrofit.create(ProductCategoryApi.class);
            // loadAll().get(0) needs at least one stored token row; with none it throws before any
            // request is made.
            Call<List<BeepTunesGenres>> productCategoryCall = productCategoryApi.getBeepTunesGenres(daoSession.getTokenDao().loadAll().get(0).getToken());
            productCategoryCall.enqueue(new Callback<List<BeepTunesGenres>>() {
                @Override
                public void onResponse(Call<List<BeepTunesGenres>> call, Response<List<BeepTunesGenres>> response) {
                    // Only status 200 counts as success; any other code, such as 401 or 500, goes
                    // to onFailed together with its HTTP message.
                    if(response.code() == 200){
                        // The list is stored here before the presenter is notified, because rows
                        // are later read back through getPositionOfProductCategory, not from the
                        // list handed on.
                        setBeepTunesGenresList(response.body());
                        getProductCategoryPeresenter().setBeepTunesGenresList(response.body(),ProductType.BEEPTUNES);
                        getProductCategoryPeresenter().onSuccess();
                    }else{
                        getProductCategoryPeresenter().onFailed(response.code(),response.message());
                    }
                }

                @Override
                public void onFailure(Call<List<BeepTunesGenres>> call, Throwable t) {
                    // Transport failures such as no connection, a timeout or an unparsable body
                    // carry no HTTP code, so they are reported with the fixed code 1000 and the
                    // errorFailed string.
                    getProductCategoryPeresenter().onFailed(1000,getContext().getResources().getString(R.string.errorFailed));
                }
            });
        }else{
            Retrofit retrofit = WebService.getClient();
            ProductCategoryApi productCategoryApi = retrofit.create(ProductCategoryApi.class);
            // Same token precondition as the genre request. Authors are fetched for every type
            // other than BEEPTUNES, not only POEM_GALLERY, since all of them take this branch.
            Call<List<PoemGalleryAuthor>> productCategoryCall = productCategoryApi.getPoemGalleryAuthor(daoSession.getTokenDao().loadAll().get(0).getToken());
            productCategoryCall.enqueue(new Callback<List<PoemGalleryAuthor>>() {
                @Override
                public void onResponse(Call<List<PoemGalleryAuthor>> call, Response<List<PoemGalleryAuthor>> response) {
                    if(response.code() == 200){
                        setPoemGalleryAuthorList(response.body());
                        getProductCategoryPeresenter().setPoemGalleryAuthorList(response.body(),ProductType.POEM_GALLERY);
                        getProductCategoryPeresenter().onSuccess();
                    }else{
                        getProductCategoryPeresenter().onFailed(response.code(),response.message());
                    }
                }

                @Override
                public void onFailure(Call<List<PoemGalleryAuthor>> call, Throwable t) {
                    getProductCategoryPeresenter().onFailed(1000,getContext().getResources().getString(R.string.errorFailed));
                }
            });

        }
    }

    /**
     * Paths are relative to the base URL of WebService.getClient(); both requests send the stored
     * token unchanged as the Authorization header.
     */
    private interface ProductCategoryApi{
        @GET("beepTunes/getParent")
        Call<List<BeepTunesGenres>> getBeepTunesGenres(@Header("Authorization")String token);
        @GET("author")
        Call<List<PoemGalleryAuthor>> getPoemGalleryAuthor(@Header("Authorization")String token);
    }

    @Override
    public int getProductCategoryListSize(ProductType productType) {
        // Reads the list cached by the last successful getParent for that type; until such a
        // response arrives, the list is null.
        if(productType.equals(ProductType.BEEPTUNES)){
            return getBeepTunesGenresList().size();
        }else{
            return getPoemGalleryAuthorList().size();
        }

    }

    @Override
    public <T> T getPositionOfProductCategory(int position,ProductType productType) {
        if(productType.equals(ProductType.BEEPTUNES)){
            return (T) getBeepTunesGenresList().get(position);
        }else{
            return (T) getPoemGalleryAuthorList().get(position);
        }

    }
}
