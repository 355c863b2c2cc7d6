/*
 * Holds the image, title text and clickable card of one search row, looked up once when the holder
 * is created so each later bind only sets their content.
 */
package ir.prileto.newavavanava.search;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ir.prileto.newavavanava.R;

public class ViewHolderSearch extends RecyclerView.ViewHolder {
    public ImageView imageSearch;
    public TextView textSearch;
    public CardView cardViewSearch;

    public ViewHolderSearch(View itemView) {
        super(itemView);
        imageSearch = (ImageView) itemView.findViewById(R.id.imageSearch);
        textSearch = (TextView) itemView.findViewById(R.id.textSearch);
        cardViewSearch = (CardView) itemView.findViewById(R.id.card_view_search);
    }
}
