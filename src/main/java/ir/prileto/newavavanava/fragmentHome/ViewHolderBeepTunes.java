/*
 * Holds the image, text and card views of one BeepTunes row, found once at creation so each bind
 * reuses them without searching the layout again.
 */
package ir.prileto.newavavanava.fragmentHome;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ir.prileto.newavavanava.R;

public class ViewHolderBeepTunes extends RecyclerView.ViewHolder {

    public ImageView imageBeepTunes;
    public TextView textBeepTunes;
    public CardView cardBeepTunes;
    public ViewHolderBeepTunes(View itemView) {
        super(itemView);
        // These ids must exist in the row layout, or the matching field stays null.
        imageBeepTunes = (ImageView)itemView.findViewById(R.id.imageBeepTunes);
        textBeepTunes = (TextView)itemView.findViewById(R.id.textBeepTunes);
        cardBeepTunes = (CardView) itemView.findViewById(R.id.cardview_beep_tunes);
    }

}
