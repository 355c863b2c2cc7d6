/*
 * Declares a search model that runs a search by category code and term, and gives access to
 * results by position and size.
 */
package ir.prileto.newavavanava.search.interfaces;

import android.content.Context;

public interface SearchModel {
    void search(int status, String searchTerm);

    Context getContext();

    void setContext(Context context);

    <T> T getPositionOfSearchList(int position);

    int getSearchListSize();
}
