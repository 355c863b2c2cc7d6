/*
 * RecyclerView holder for a row_album_detail row. It finds its four child views once, in the
 * constructor, so binding a reused row needs no further lookups. The fields are public so binding
 * code outside this class can set the row's number, name, download icon and card directly.
 */
package ir.prileto.newavavanava.albumDetail;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ir.prileto.newavavanava.R;

public class ViewHolderAlbumDetail
        extends RecyclerView.ViewHolder
{

    public TextView count;
    public TextView nameAlbumDetail;
    public ImageView cloudDownload;
    public CardView cardViewAlbumDetail;

    public ViewHolderAlbumDetail(View itemView)
    {
        super(itemView);

        // Each id must exist in the inflated row layout; a missing id leaves its field null, and
        // the failure shows only when binding code uses it.
        this.count = (TextView) itemView.findViewById(R.id.count);
        this.nameAlbumDetail = (TextView) itemView.findViewById(R.id.name_album_detail_row);
        this.cloudDownload = (ImageView) itemView.findViewById(R.id.downloadSong);
        this.cardViewAlbumDetail = (CardView) itemView.findViewById(R.id.cardview_album_detail);
    }


}
