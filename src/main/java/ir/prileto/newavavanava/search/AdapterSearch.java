/*
 * RecyclerView adapter for search results. Each holder is built from the row_search layout, and
 * each bind is handed to the presenter together with the result-kind status. The item count comes
 * from the collection the adapter was given.
 */
package ir.prileto.newavavanava.search;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ir.prileto.newavavanava.R;
import ir.prileto.newavavanava.search.interfaces.SearchPeresenter;

import java.util.Collection;

public class AdapterSearch extends RecyclerView.Adapter<ViewHolderSearch> {

    private SearchPeresenter searchPeresenter;
    private Collection<?> searchList;
    private int status;

    public AdapterSearch(SearchPeresenter searchPeresenter, Collection<?> searchList, int status) {
        this.searchPeresenter = searchPeresenter;
        this.searchList = searchList;
        this.status = status;
    }

    @Override
    public ViewHolderSearch onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_search, parent, false);

        // Return a new holder instance
        return new ViewHolderSearch(v);
    }

    @Override
    public void onBindViewHolder(ViewHolderSearch holder, int position) {
        // The presenter reads the item from its own model list, so that list and searchList must
        // hold the same results or positions will not match.
        searchPeresenter.onBindSearchList(holder,position, status);
    }

    @Override
    public int getItemCount() {
        return searchList.size();
    }

    public SearchPeresenter getSearchPeresenter() {
        return searchPeresenter;
    }

    public void setSearchPeresenter(SearchPeresenter searchPeresenter) {
        this.searchPeresenter = searchPeresenter;
    }

    public Collection<?> getSearchList() {
        return searchList;
    }

    /**
     * Replacing the list does not notify the RecyclerView, so the caller must call
     * notifyDataSetChanged for rows to refresh.
     */
    public void setSearchList(Collection<?> searchList) {
        this.searchList = searchList;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Status selects how the presenter renders rows (0, 1 or 2 in SearchPeresenterImpl), and a
     * change affects only rows bound afterwards.
     */
    public void setStatus(int status) {
        this.status = status;
    }
}
