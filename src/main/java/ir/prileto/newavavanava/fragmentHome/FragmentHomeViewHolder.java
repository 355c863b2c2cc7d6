/*
 * Holds the image, text and card views of one poem gallery row, looked up once when the row is
 * created so that each bind can reuse them.
 */
package ir.prileto.newavavanava.fragmentHome;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ir.prileto.newavavanava.R;

public class FragmentHomeViewHolder extends RecyclerView.ViewHolder {
    public ImageView imagePoemGallery;
    public TextView textPoemGallery;
    public CardView cardPoemGallery;
    public FragmentHomeViewHolder(View itemView) {
        super(itemView);
        // Each lookup returns null if the inflated row layout lacks that id.
        imagePoemGallery = (ImageView)itemView.findViewById(R.id.imagePoemGallery);
        textPoemGallery = (TextView)itemView.findViewById(R.id.textPoemGallery);
        cardPoemGallery = (CardView) itemView.findViewById(R.id.cardview_poem_gallery);
    }
}
