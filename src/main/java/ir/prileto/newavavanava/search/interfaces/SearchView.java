/*
 * Callbacks a search screen gives its presenter: results ready, a failure message, a context and
 * result storage.
 */
package ir.prileto.newavavanava.search.interfaces;

import android.content.Context;

import java.util.Collection;

public interface SearchView {
    void onSuccess();
    void onFailed(String message);
    Context getContext();
    void setSearchList(Collection<?> searchList, int status);
}
