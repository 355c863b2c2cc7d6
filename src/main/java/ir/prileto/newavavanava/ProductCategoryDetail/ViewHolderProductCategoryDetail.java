/*
 * Holds the image, title and card views of one inflated product row, looked up once by id when the
 * holder is created so that each bind can use them directly.
 */
package ir.prileto.newavavanava.ProductCategoryDetail;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ir.prileto.newavavanava.R;

public class ViewHolderProductCategoryDetail extends RecyclerView.ViewHolder {

    /**
     * These fields are public because the presenter writes the title, the image, the image height
     * and the click listener into them on each bind.
     */
    public ImageView imageProductCategoryDetail;
    public TextView textProductCategoryDetail;
    public CardView cardViewProductCategoryDetail;

    public ViewHolderProductCategoryDetail(View itemView) {
        super(itemView);
        imageProductCategoryDetail=itemView.findViewById(R.id.image_product_category_detail);
        textProductCategoryDetail=itemView.findViewById(R.id.text_product_category_detail);
        cardViewProductCategoryDetail=itemView.findViewById(R.id.cardview_product_category_detail);
    }
}
