/*
 * Runs a search against the web service and keeps the returned collection for positional reads.
 * search sends an asynchronous GET and, on HTTP 200, stores the body. It then passes the body to
 * the presenter with the status and signals success; any other outcome goes to onFailed. The
 * presenter later reads the size and single items back from the stored collection.
 */
package ir.prileto.newavavanava.search.impl;

import android.content.Context;

import ir.prileto.newavavanava.R;
import ir.prileto.newavavanava.model.DaoSession;
import ir.prileto.newavavanava.search.interfaces.SearchModel;
import ir.prileto.newavavanava.search.interfaces.SearchPeresenter;
import ir.prileto.newavavanava.tools.DbHelper;
import ir.prileto.newavavanava.tools.WebService;

import java.util.ArrayList;
import java.util.Collection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Path;

public class SearchModelImpl implements SearchModel {

    private Context context;
    private SearchPeresenter searchPeresenter;
    private Collection<?> searchList;
    private DaoSession daoSession;

    public SearchModelImpl(SearchPeresenter searchPeresenter) {
        this.searchPeresenter = searchPeresenter;
        this.context = searchPeresenter.getContext();
        // The context comes from the presenter, so the presenter must already hold its context
        // when it builds this model.
        daoSession = DbHelper.dbHelper(getContext(), getContext().getResources().getString(R.string.dbName));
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
    public void search(final int status, String searchTerm) {
        // For status 1 and the term "rain", the request path becomes search/rain/1 relative to the
        // client's base URL.
        WebService.getClient().create(SearchApi.class).search(status, searchTerm).enqueue(new Callback<Collection>() {
            @Override
            public void onResponse(Call<Collection> call, Response<Collection> response) {
                if (response.code() == 200) {
                    searchList = response.body();
                    // The list is handed over before onSuccess, so the view already has the data
                    // when it reacts to success.
                    searchPeresenter.setSearchList(searchList, status);
                    searchPeresenter.onSuccess();
                } else {
                    searchPeresenter.onFailed(response.code(), response.message());
                }
            }

            @Override
            public void onFailure(Call<Collection> call, Throwable t) {
                // 1000 marks a transport failure, kept apart from HTTP status codes; the message
                // comes from the errorFailed string resource.
                searchPeresenter.onFailed(1000, getContext().getResources().getString(R.string.errorFailed));
            }
        });
    }

    @Override
    public int getSearchListSize() {
        // Valid only after a successful search has stored a list.
        return searchList.size();
    }

    @Override
    public <T> T getPositionOfSearchList(int position) {
        // Copies the whole collection into a new ArrayList on each call just to index it, so one
        // read costs time linear in the list size; the cast is unchecked and T is chosen by the
        // caller.
        return new ArrayList<T>((Collection<? extends T>) this.searchList).get(position);
    }

    public Collection<?> getSearchList() {
        return searchList;
    }

    public void setSearchList(Collection<?> searchList) {
        this.searchList = searchList;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    public void setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    public SearchPeresenter getSearchPeresenter() {
        return searchPeresenter;
    }

    public void setSearchPeresenter(SearchPeresenter searchPeresenter) {
        this.searchPeresenter = searchPeresenter;
    }

    private interface SearchApi {
        /**
         * The raw Collection type leaves elements untyped; the presenter converts each one with
         * ObjectMapper when it binds a row.
         */
        @GET("search/{searchTerm}/{status}")
        Call<Collection> search(@Path("status") int status, @Path("searchTerm") String searchTerm);
    }

}
