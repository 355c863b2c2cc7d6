/*
 * Holds the row's image and the card around it, looked up once when the row is created so each
 * bind can set the image and the click listener directly.
 */
package ir.prileto.newavavanava.productCategory;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import ir.prileto.newavavanava.R;

public class ViewHolderProductCategory extends RecyclerView.ViewHolder {
    public ImageView imageProductCategory;
    public CardView cardViewProductCategroy;

    public ViewHolderProductCategory(View itemView) {
        super(itemView);
        imageProductCategory = (ImageView) itemView.findViewById(R.id.image_product_category);
        cardViewProductCategroy = (CardView) itemView.findViewById(R.id.cardview_product_category);
    }
}
