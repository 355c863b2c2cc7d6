/*
 * Holds one play-list row's image, title and card views, looked up once per inflated row so
 * AdapterPlayList can rebind them on recycling without repeating findViewById.
 */
package ir.prileto.newavavanava.playList;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ir.prileto.newavavanava.R;

public class ViewHolderPlayList extends RecyclerView.ViewHolder {
    public ImageView imagePlayList;
    public TextView textPlayList;
    public CardView cardViewPlayList;
    public ViewHolderPlayList(View itemView) {
        super(itemView);
        imagePlayList = itemView.findViewById(R.id.imagePlayList);
        textPlayList = itemView.findViewById(R.id.textPlayList);
        // The layout id is spelled cardviewPlayList with a lowercase v.
        cardViewPlayList = itemView.findViewById(R.id.cardviewPlayList);
    }
}
