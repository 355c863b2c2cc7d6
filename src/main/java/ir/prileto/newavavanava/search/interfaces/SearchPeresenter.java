/*
 * Declares the presenter between the search screen and the model. It starts searches, passes on
 * success or a failure with a code and message, stores result lists with their category code, and
 * binds result rows to holders by position.
 */
package ir.prileto.newavavanava.search.interfaces;

import android.content.Context;

import ir.prileto.newavavanava.search.ViewHolderSearch;

import java.util.Collection;

public interface SearchPeresenter {
    void search(int status, String searchTerm);

    void onSuccess();

    void onBindSearchList(final ViewHolderSearch holder, int position, int status);

    /**
     * Failure report carrying the error code and a message.
     */
    void onFailed(int code, String message);

    Context getContext();

    void setContext(Context context);

    <T> T getPositionOfSearchList(int position);

    int getSearchListSize();

    void setSearchList(Collection<?> searchList, int status);
}
