package ir.prileto.newavavanava.myAlbums;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ir.prileto.newavavanava.R;

/**
 * Caches the image, title and card of row_my_album; the presenter fills them and sets the click.
 */
public class ViewHolderMyAlbum extends RecyclerView.ViewHolder {

    public ImageView imageMyAlbum;
    public TextView textMyAlbum;
    public CardView cardViewMyAlbum;

    public ViewHolderMyAlbum(View itemView) {
        super(itemView);
        // The views are looked up once per holder and reused on every bind; an id missing from
        // row_my_album leaves its field null.
        imageMyAlbum = (ImageView) itemView.findViewById(R.id.imageMyAlbum);
        textMyAlbum = (TextView) itemView.findViewById(R.id.textMyAlbum);
        cardViewMyAlbum = (CardView) itemView.findViewById(R.id.cardViewMyAlbum);
    }
}
