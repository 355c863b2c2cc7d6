/*
 * Opens the payment result screen as the browser would, with a VIEW intent on a prileto payment
 * link carrying a transaction id, and reads what it shows. A transaction recorded on the server
 * yields a receipt with album, price, date and tracking number. The id err1 shows a failed
 * purchase with the receipt block gone, and an id the server does not know shows the server's
 * reason.
 */
package ir.prileto.newavavanava;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;


import ir.prileto.newavavanava.albumDetail.PaymentResultStatusActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The gateway's return link opens the payment result. */
public class PaymentResultTest extends AppHost {

    @Test
    public void aRecordedTransactionShowsItsReceipt() throws Exception {
        // recordTransaction returns the id that the return link then carries.
        String id = server.recordTransaction(newNumber("0912"), "POEM_GALLERY", 3);
        final Activity result = returnLink(id);
        waitUntil(() -> shows(result, "آلبوم : مثنوی معنوی"));
        assertTrue(shows(result, "خرید موفق"));
        assertTrue(shows(result, "مبلغ : 25000"));
        assertTrue(text(result, R.id.dateBuy).matches("تاریخ : .*\\d.*"));
        assertTrue(text(result, R.id.transactionNumber).matches("شماره پیگیری : \\w+"));
    }

    @Test
    public void aFailedPaymentOrAnUnknownIdShowsNoReceipt() throws Exception {
        Activity failed = returnLink("err1");
        assertTrue(shows(failed, "خرید ناموفق"));
        assertEquals(View.GONE, failed.findViewById(R.id.parentBuySuccessful).getVisibility());

        final Activity unknown = returnLink("424242");
        waitUntil(() -> shows(unknown, "Not Found"));
        // The label keeps its prefix with nothing after it, so no album name was filled in.
        assertEquals("آلبوم : ", text(unknown, R.id.nameAlbumBuy));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** What the browser opens when the gateway sends the user back. */
    private static Activity returnLink(String id) {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("prileto://payment?id=" + id))
                .setClass(RuntimeEnvironment.getApplication(), PaymentResultStatusActivity.class);
        Activity activity = Robolectric.buildActivity(PaymentResultStatusActivity.class, link).setup().get();
        idle();
        return activity;
    }
}
