/*
 * Fetches the home screen's data with Retrofit and reports each result to the presenter it was
 * built with. Each load enqueues an asynchronous call. On HTTP 200 it stores the body where
 * needed, passes it to the presenter and then signals success; any other status forwards the code
 * and message, and a transport failure reports code 1000 with the errorFailed string. Every
 * request except sliders sends the token from the first stored token row as its Authorization
 * header. The poem gallery and album lists are cached so the size and position getters can serve
 * adapters.
 */
package ir.prileto.newavavanava.fragmentHome.impl;

import android.content.Context;

import ir.prileto.newavavanava.R;
import ir.prileto.newavavanava.fragmentHome.Slider;
import ir.prileto.newavavanava.fragmentHome.interfaces.HomeModel;
import ir.prileto.newavavanava.fragmentHome.interfaces.HomePresenter;
import ir.prileto.newavavanava.model.DaoSession;
import ir.prileto.newavavanava.tools.DbHelper;
import ir.prileto.newavavanava.tools.WebService;
import ir.prileto.newavavanava.viewModel.PoemGallery;
import ir.prileto.newavavanava.viewModel.newBeepTunes.BeepTunesAlbum;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Header;

public class HomeModelImpl implements HomeModel {

    private HomePresenter homePresenter;
    private Context context;
    private List<PoemGallery> poemGalleryList;
    private List<BeepTunesAlbum> beepTunesAlbumList;
    private DaoSession daoSession;

    /**
     * The presenter must already return a Context, since both the context field and the
     * DaoSession, opened under the dbName string resource, come from it.
     */
    public HomeModelImpl(HomePresenter presenter) {
        setHomePresenter(presenter);
        setContext(presenter.getContext());
        setDaoSession(DbHelper.dbHelper(getContext(), getContext().getResources().getString(R.string.dbName)));
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    public void setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    public HomePresenter getHomePresenter() {
        return homePresenter;
    }

    public void setHomePresenter(HomePresenter homePresenter) {
        this.homePresenter = homePresenter;
    }

    public List<BeepTunesAlbum> getBeepTunesAlbumList() {
        return beepTunesAlbumList;
    }

    public void setBeepTunesAlbumList(List<BeepTunesAlbum> beepTunesAlbumList) {
        this.beepTunesAlbumList = beepTunesAlbumList;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void setContext(Context context) {
        this.context = context;
    }

    public List<PoemGallery> getPoemGalleryList() {
        return poemGalleryList;
    }

    public void setPoemGalleryList(List<PoemGallery> poemGalleryList) {
        this.poemGalleryList = poemGalleryList;
    }

    @Override
    public void getSliders() {
        // A fresh HomeApi proxy is created per call from the WebService client; the paths in
        // HomeApi resolve against that client's base URL.
        Retrofit retrofit = WebService.getClient();
        HomeApi homeApi = retrofit.create(HomeApi.class);
        Call<List<Slider>> call = homeApi.getSlider();
        // enqueue runs the request off the main thread, and on Android Retrofit delivers these
        // callbacks on the main thread, so the presenter may update views from them.
        call.enqueue(new Callback<List<Slider>>() {
            @Override
            public void onResponse(Call<List<Slider>> call, Response<List<Slider>> response) {
                // Only status 200 counts as success; other 2xx codes such as 204 take the failure
                // path with the response's message.
                if (response.code() == 200) {
                    getHomePresenter().setSliders(response.body());
                    getHomePresenter().onSuccessSlider();
                } else {
                    getHomePresenter().onFailedSlider(response.code(), response.message());
                }
            }

            @Override
            public void onFailure(Call<List<Slider>> call, Throwable t) {
                // 1000 is not an HTTP status; it marks a request that got no response at all.
                getHomePresenter().onFailedSlider(1000, getContext().getResources().getString(R.string.errorFailed));
            }
        });
    }

    @Override
    public void getPoemGalleries() {
        Retrofit retrofit = WebService.getClient();
        HomeApi homeApi = retrofit.create(HomeApi.class);
        // get(0) needs at least one stored token row; with an empty table it throws
        // IndexOutOfBoundsException before any request is sent. The token is sent unchanged as the
        // header value.
        String token = daoSession.getTokenDao().loadAll().get(0).getToken();
        Call<List<PoemGallery>> call = homeApi.getPoemGalleries(token);
        call.enqueue(new Callback<List<PoemGallery>>() {
            @Override
            public void onResponse(Call<List<PoemGallery>> call, Response<List<PoemGallery>> response) {
                if (response.code() == 200) {
                    // Cached before the presenter is told, so getPoemGalleriesSize and
                    // getPositionOfPoemGalleries already see the new list when the success
                    // callback runs.
                    setPoemGalleryList(response.body());
                    getHomePresenter().setPoemGalleries(response.body());
                    getHomePresenter().onSuccessPoemGalleries();
                } else {
                    getHomePresenter().onFailedPoemGalleries(response.code(), response.message());
                }
            }

            @Override
            public void onFailure(Call<List<PoemGallery>> call, Throwable t) {
                getHomePresenter().onFailedPoemGalleries(1000, getContext().getResources().getString(R.string.errorFailed));
            }
        });
    }

    @Override
    public int getPoemGalleriesSize() {
        // Throws NullPointerException until a poem gallery load has succeeded, because the list
        // starts as null.
        return getPoemGalleryList().size();
    }

    @Override
    public PoemGallery getPositionOfPoemGalleries(int position) {
        // position must lie in 0 to size minus 1 of the cached list.
        return getPoemGalleryList().get(position);
    }

    @Override
    public void getBeepTunesAlbum() {
        Retrofit retrofit = WebService.getClient();
        HomeApi homeApi = retrofit.create(HomeApi.class);
        String token = daoSession.getTokenDao().loadAll().get(0).getToken();
        Call<List<BeepTunesAlbum>> call = homeApi.getBeepTunesAlbums(token);
        call.enqueue(new Callback<List<BeepTunesAlbum>>() {
            @Override
            public void onResponse(Call<List<BeepTunesAlbum>> call, Response<List<BeepTunesAlbum>> response) {
                if (response.code() == 200) {
                    // Same caching order as for poem galleries, feeding getBeepTunesAlbumSize and
                    // getPositionOfBeepTunesAlbum.
                    setBeepTunesAlbumList(response.body());
                    getHomePresenter().setBeepTunesAlbums(response.body());
                    getHomePresenter().onSuccessBeepTunesAlbums();
                } else {
                    getHomePresenter().onFailedBeepTunesAlbums(response.code(), response.message());
                }
            }

            @Override
            public void onFailure(Call<List<BeepTunesAlbum>> call, Throwable t) {
                getHomePresenter().onFailedBeepTunesAlbums(1000, getContext().getResources().getString(R.string.errorFailed));
            }
        });
    }

    @Override
    public int getBeepTunesAlbumSize() {
        // Also null until the first successful album load, so this throws before then.
        return getBeepTunesAlbumList().size();
    }

    @Override
    public BeepTunesAlbum getPositionOfBeepTunesAlbum(int position) {
        return getBeepTunesAlbumList().get(position);
    }

    @Override
    public void getVersion() {
        Retrofit retrofit = WebService.getClient();
        HomeApi homeApi = retrofit.create(HomeApi.class);
        String token = daoSession.getTokenDao().loadAll().get(0).getToken();
        Call<String> call = homeApi.getVersion(token);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() == 200) {
                    // The String body is passed on as it arrives, with no parsing here.
                    getHomePresenter().onSuccessVersion(response.body());
                } else {
                    getHomePresenter().onFailedVersion(response.code(), response.message());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                getHomePresenter().onFailedVersion(1000, getContext().getResources().getString(R.string.errorFailed));
            }
        });
    }

    /**
     * Retrofit turns these annotated methods into HTTP GET requests; the numbers in the poem
     * gallery and BeepTunes paths are fixed path segments.
     */
    private interface HomeApi {
        @GET("slider")
        Call<List<Slider>> getSlider();

        @GET("poemGallery/size/10")
        Call<List<PoemGallery>> getPoemGalleries(@Header("Authorization") String token);

        @GET("beepTunes/10")
        Call<List<BeepTunesAlbum>> getBeepTunesAlbums(@Header("Authorization") String token);

        @GET("lastVersion")
        Call<String> getVersion(@Header("Authorization") String token);
    }
}
