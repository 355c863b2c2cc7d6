/*
 * Activity opened through a URI whose "id" query parameter is either a failure marker or a
 * transaction id. For "err1" or "err2" it hides the detail panel and shows a failure icon and
 * text. Otherwise it sends an asynchronous Retrofit GET to transaction/success/{id}. On status 200
 * it fills album name, cost, date and tracking number, and stores productType and albumId. Other
 * statuses and network failures appear as a right-to-left Snackbar. The back button runs the same
 * path as the system back key.
 */
package ir.prileto.newavavanava.albumDetail;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ir.prileto.newavavanava.R;
import ir.prileto.newavavanava.enums.ProductType;
import ir.prileto.newavavanava.tools.WebService;
import ir.prileto.newavavanava.viewModel.TransactionViewModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Path;

public class PaymentResultStatusActivity
        extends AppCompatActivity
{

    private ImageView done;
    private RelativeLayout parentBuySuccessful;
    private RelativeLayout original;
    private TextView textDone;
    private TextView nameAlbumBuy;
    private TextView priceBuy;
    private TextView dateBuy;
    private TextView transactionNumber;
    private ProductType productType;
    private long albumId;
    private Button backBuy;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_result_status);

        this.parentBuySuccessful = (RelativeLayout) this.findViewById(R.id.parentBuySuccessful);
        this.done = (ImageView) this.findViewById(R.id.done);
        this.textDone = (TextView) this.findViewById(R.id.textDone);
        this.nameAlbumBuy = (TextView) this.findViewById(R.id.nameAlbumBuy);
        this.priceBuy = (TextView) this.findViewById(R.id.priceBuy);
        this.dateBuy = (TextView) this.findViewById(R.id.dateBuy);
        this.transactionNumber = (TextView) this.findViewById(R.id.transactionNumber);
        this.original = (RelativeLayout) this.findViewById(R.id.originalParentBuy);
        this.backBuy = (Button) this.findViewById(R.id.backBuy);

        Intent intent = this.getIntent();
        Uri uri = intent.getData();
        // The launching intent must carry a data URI with an "id" parameter; a null URI or a
        // missing id throws NullPointerException at the equals check below.
        String id = uri.getQueryParameter("id");

        // "err1" and "err2" mark a failed payment instead of a transaction id
        if (id.equals("err1") || id.equals("err2"))
        {
            // GONE also frees the panel's space, so only the icon and the failure text remain in
            // the layout.
            this.parentBuySuccessful.setVisibility(View.GONE);

            this.done.setImageResource(R.drawable.failed);
            this.textDone.setText("خرید ناموفق");

        } else
        {
            // Retrofit's create builds an implementation of TransactionApi from its annotations,
            // on the client WebService supplies.
            TransactionApi transactionApi = WebService.getClient().create(TransactionApi.class);
            Call<TransactionViewModel> call = transactionApi.getTransaction(id);
            // enqueue returns at once, so the text fields and productType and albumId are filled
            // only later, after onCreate has finished.
            call.enqueue(new Callback<TransactionViewModel>()
            {
                @Override
                public void onResponse(Call<TransactionViewModel> call, Response<TransactionViewModel> response)
                {
                    // Only status 200 fills the details; other codes show the server message, and
                    // productType and albumId stay unset.
                    if (response.code() == 200)
                    {
                        // Assumes body() is non-null whenever the status is 200.
                        nameAlbumBuy.setText("آلبوم : " + response.body().getName());
                        priceBuy.setText("مبلغ : " + response.body().getCost());
                        dateBuy.setText("تاریخ : " + response.body().getDate());
                        transactionNumber.setText("شماره پیگیری : " + response.body().getIssueTracking());
                        productType = response.body().getProductType();
                        albumId = response.body().getAlbumId();

                    } else
                    {
                        Snackbar snackbar = Snackbar.make(original, response.message(), Snackbar.LENGTH_LONG);
                        // setLayoutDirection exists only from API 17, and show() sits inside the
                        // same check, so below API 17 no message appears.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                        {
                            ((TextView) snackbar.getView().findViewById(R.id.snackbar_text)).setLayoutDirection(LinearLayout.LAYOUT_DIRECTION_RTL);
                            snackbar.show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<TransactionViewModel> call, Throwable t)
                {
                    Snackbar snackbar = Snackbar.make(original, t.getMessage(), Snackbar.LENGTH_LONG);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                    {
                        ((TextView) snackbar.getView().findViewById(R.id.snackbar_text)).setLayoutDirection(LinearLayout.LAYOUT_DIRECTION_RTL);
                        snackbar.show();
                        // Like show(), the stack trace is printed only on API 17 and above.
                        t.printStackTrace();
                    }
                }
            });
        }


        this.backBuy.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });

    }

    /**
     * Only delegates to the default behavior, which finishes this activity.
     */
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    /**
     * The id is substituted into the {id} segment; Retrofit URL-encodes path values unless encoded
     * is set.
     */
    private interface TransactionApi
    {
        @GET("transaction/success/{id}")
        Call<TransactionViewModel> getTransaction(
                @Path(value = "id") String id);
    }

}
