/*
 * Holds the views of one subscription list row, looked up by id once when the holder is created,
 * so binding code can set the duration, price, colour area and card without repeating the lookups.
 */
package ir.prileto.newavavanava.subscribe;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ir.prileto.newavavanava.R;

public class ViewHolderSubscribe extends RecyclerView.ViewHolder{
    public TextView duration,price;
    public CardView cardView;
    public RelativeLayout colorOTP;

    public ViewHolderSubscribe(View itemView) {
        super(itemView);
        duration=itemView.findViewById(R.id.duration);
        price=itemView.findViewById(R.id.price);
        colorOTP=itemView.findViewById(R.id.colorOtp);
        cardView=itemView.findViewById(R.id.cardViewSubscribe);
    }
}
