/*
 * Runs a search screen: the user types a term, picks one of three category tabs, and results
 * appear in a three-column grid. A search goes to the presenter from the keyboard's search action,
 * or from a tab click once a term has been submitted, and always carries the current category code
 * in status. The presenter has to call setSearchList before onSuccess, because onSuccess builds
 * its adapter from the list and status stored there. onFailed only stops the spinner and shows the
 * message. Pull-to-refresh reruns the whole setup in viewContent, which replaces the presenter and
 * the listeners.
 */
package ir.prileto.newavavanava.search.impl;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ir.prileto.newavavanava.R;
import ir.prileto.newavavanava.search.AdapterSearch;
import ir.prileto.newavavanava.search.interfaces.SearchPeresenter;
import ir.prileto.newavavanava.search.interfaces.SearchView;

import java.util.Collection;

public class SearchViewImpl extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener , SearchView {

    private EditText editTxtSearch;
    private TextView searchMusic;
    private TextView searchPoem;
    private TextView searchPoemGallery;
    private ImageView btnSearch;
    private RecyclerView recSearch;
    private AdapterSearch adapterSearch;
    /**
     * Result list from the last setSearchList call, read only when onSuccess builds a new adapter.
     */
    private Collection<?> searchList;
    private int searchListStatus;
    private TextView listIsNullSearch;
    private SearchPeresenter searchPeresenter;
    private SwipeRefreshLayout swipeSearch;
    private RelativeLayout parentSearch;
    /**
     * The field value is a placeholder: each onSuccess replaces it with a new manager built on the
     * application context.
     */
    private GridLayoutManager gridLayoutManager = new GridLayoutManager(SearchViewImpl.this, 3);


    /**
     * Category code sent with every search: 2, 1 or 0, set by the three tab listeners. It starts
     * at 0, the same code the gallery tab sets.
     */
    private int status = 0;
    /**
     * Last submitted term, always trimmed. Tab clicks search again only when it is non-empty, so a
     * tab picked before any search just changes highlighting.
     */
    private String searchTerm = "";
    /**
     * Live copy of the edit text, kept up to date by searchWatcher. It is read to decide whether
     * the search action should fire.
     */
    private String searchText = "" ;
    private TextWatcher searchWatcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_view_impl);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle("  ");
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // SRC_ATOP tints only the drawn pixels of the back icon, so its shape stays and its color
        // becomes black.
        Drawable drawable= getResources().getDrawable(R.drawable.back);
        drawable.setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(drawable);
        viewContent();
    }

    private void viewContent() {
        searchMusic = (TextView) findViewById(R.id.searchMusic);
        searchPoem = (TextView) findViewById(R.id.searchPoem);
        searchPoemGallery = (TextView) findViewById(R.id.searchPoemGallery);
        btnSearch = (ImageView) findViewById(R.id.btnSearch);
        recSearch = (RecyclerView) findViewById(R.id.recSearch);
        listIsNullSearch = (TextView) findViewById(R.id.listIsNullSearch);
        editTxtSearch = (EditText) findViewById(R.id.editTxtSearch);
        swipeSearch = (SwipeRefreshLayout) findViewById(R.id.swipeSearch);
        parentSearch = (RelativeLayout) findViewById(R.id.parentSearch);

        swipeSearch.setOnRefreshListener(this);
        // Also stops the spinner that pull-to-refresh starts, since onRefresh lands here and does
        // not search by itself.
        swipeSearch.setRefreshing(false);
        swipeSearch.setColorSchemeColors(getApplicationContext().getResources().getColor(R.color.colorPrimary));

        // A new presenter is built on every call, including each refresh, and gets whatever status
        // is current at that moment.
        searchPeresenter = new SearchPeresenterImpl(this,status,this);

        searchMusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchMusic.setTextColor(getResources().getColor(R.color.colorPrimary));
                searchPoem.setTextColor(getResources().getColor(R.color.white));
                searchPoemGallery.setTextColor(getResources().getColor(R.color.white));
                // Highlight first, then re-run the stored term under the new code. For example,
                // after searching "rain" on the gallery tab, clicking this tab sends search(2,
                // "rain").
                status = 2;
                if (!searchTerm.isEmpty()) {
                    // Hides the empty-results label from an earlier search before the new results
                    // arrive.
                    listIsNullSearch.setVisibility(View.GONE);
                    searchPeresenter.search(status, searchTerm);
                    swipeSearch.setRefreshing(true);
                }
            }
        });
        searchPoem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchMusic.setTextColor(getResources().getColor(R.color.white));
                searchPoem.setTextColor(getResources().getColor(R.color.colorPrimary));
                searchPoemGallery.setTextColor(getResources().getColor(R.color.white));
                status = 1;
                if (!searchTerm.isEmpty()) {
                    listIsNullSearch.setVisibility(View.GONE);
                    searchPeresenter.search(status, searchTerm);
                    swipeSearch.setRefreshing(true);
                }
            }
        });
        searchPoemGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchMusic.setTextColor(getResources().getColor(R.color.white));
                searchPoem.setTextColor(getResources().getColor(R.color.white));
                searchPoemGallery.setTextColor(getResources().getColor(R.color.colorPrimary));
                status = 0;
                if (!searchTerm.isEmpty()) {
                    listIsNullSearch.setVisibility(View.GONE);
                    searchPeresenter.search(status, searchTerm);
                    swipeSearch.setRefreshing(true);
                }
            }
        });
        // A refresh replaces the watcher of the previous setup rather than adding another.
        editTxtSearch.removeTextChangedListener(searchWatcher);
        searchWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                searchText = editTxtSearch.getText().toString();
            }
        };
        editTxtSearch.addTextChangedListener(searchWatcher);
        editTxtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled. Returning true consumes it even
                // when nothing is sent, and other actions return false so the default handling
                // still runs.
                if( actionId == EditorInfo.IME_ACTION_SEARCH ) {
                    listIsNullSearch.setVisibility(View.GONE);
                    // The emptiness check uses the trimmed text, so input of only spaces sends nothing.
                    if(!searchText.trim().isEmpty()){
                        // The term is read fresh from the field and trimmed, so "  rain " is
                        // stored and sent as "rain".
                        searchTerm = editTxtSearch.getText().toString();
                        searchTerm = searchTerm.trim();
                        searchPeresenter.search(status, searchTerm);
                        swipeSearch.setRefreshing(true);
                    }
                    return true;
                }
                return false;
            }
        });

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only clears the field. searchTerm keeps its value, so a later tab click still
                // searches the previous term.
                editTxtSearch.setText("");
            }
        });

    }

    @Override
    public void onSuccess() {
        swipeSearch.setRefreshing(false);
        adapterSearch = new AdapterSearch(searchPeresenter, searchList, searchListStatus);
        gridLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
        recSearch.setAdapter(adapterSearch);
        recSearch.setLayoutManager(gridLayoutManager);
        // Lets RecyclerView skip re-measuring itself when the adapter's contents change.
        recSearch.setHasFixedSize(true);

        adapterSearch.notifyDataSetChanged();
        // The label is only ever shown here. It is hidden again when a new search starts.
        if (adapterSearch.getItemCount() == 0) {
            listIsNullSearch.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFailed(String message) {
        swipeSearch.setRefreshing(false);
        Snackbar snackbar = Snackbar.make(parentSearch, message, Snackbar.LENGTH_LONG);
        // setLayoutDirection exists from API 17 on, so older devices keep the snackbar's default
        // direction.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            View view = snackbar.getView();
            TextView txtv = (TextView) view.findViewById(android.support.design.R.id.snackbar_text);
            txtv.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        snackbar.show();
    }

    @Override
    public Context getContext() {
        // Hands out the application context, not the activity, so anything built on it is not tied
        // to this screen.
        return getApplicationContext();
    }

    @Override
    public void setSearchList(Collection<?> searchList, int status) {
        // The list keeps the status it was searched with, since a tab click may have changed the field since.
        this.searchList = searchList;
        this.searchListStatus = status;
    }



    @Override
    public void onRefresh() {
        viewContent();
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


}
