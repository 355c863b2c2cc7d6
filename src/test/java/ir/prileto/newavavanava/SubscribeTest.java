/*
 * Checks the Subscribe screen against the server in four areas: the packet rows, the purchase
 * guide, the gateway path that opens a browser page, and PIN billing where the charge is refused.
 * It also checks the screen's state when packets cannot be loaded. Activities the screen starts
 * are picked up through nextStarted() by waitUntilStarted(), which stores the intent in started
 * for the assertions. The packets, row and showing helpers wrap waits on the screen's RecyclerView
 * and on texts.
 */
package ir.prileto.newavavanava;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.Callable;

import ir.prileto.newavavanava.subscribe.OtpConfirmation;
import ir.prileto.newavavanava.subscribe.Subscribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The packets, the purchase guide, the gateway, and MCI billing by PIN. */
public class SubscribeTest extends AppHost {

    /**
     * A one-element array so that the anonymous Callable in waitUntilStarted can write to it; both
     * payment tests read the same slot afterwards.
     */
    private final Intent[] started = new Intent[1];

    @Test
    public void listsPacketsShowsTheGuideAndPaysThroughTheGateway() throws Exception {
        signedIn();
        Subscribe subscribe = packets();
        // Rows are read by adapter position, which only works because packets() waited until both
        // rows were laid out.
        View monthly = row(subscribe, 0);
        View quarterly = row(subscribe, 1);
        assertTrue(shows(monthly, "5000 تومان") && shows(monthly, "1 ماهه"));
        assertTrue(shows(quarterly, "12000 تومان") && shows(quarterly, "3 ماهه"));

        // Clicking the top view opens the purchase-guide dialog, which is checked by its heading
        // text.
        subscribe.findViewById(R.id.top).performClick();
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "راهنمای خرید بسته"));

        quarterly.findViewById(R.id.cardViewSubscribe).performClick();
        Dialog payment = ShadowDialog.getLatestDialog();
        // relMCI is hidden in this test, so continuing needs no payment type and goes straight to
        // the gateway.
        assertEquals(View.GONE, payment.findViewById(R.id.relMCI).getVisibility());
        payment.findViewById(R.id.continuee).performClick();
        waitUntilStarted();
        assertEquals(Intent.ACTION_VIEW, started[0].getAction());
        // The started intent is a browser view of a gateway page under this server's own address.
        assertTrue(started[0].getDataString().startsWith(server.address() + "/prileto/gateway/"));
    }

    @Test
    public void mciBillingAsksForAPinAndTheChargeIsRefused() throws Exception {
        // Granted before signing in and starting Subscribe. In this test relMCI is clickable,
        // unlike in the first test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        String phone = signedIn();
        Subscribe subscribe = packets();
        row(subscribe, 0).findViewById(R.id.cardViewSubscribe).performClick();
        Dialog payment = ShadowDialog.getLatestDialog();
        payment.findViewById(R.id.continuee).performClick();
        // With relMCI offered, continuing before a payment type is picked only shows this prompt
        // and starts nothing.
        waitUntil(showing(subscribe, "لطفا نوع پرداخت را مشخص کنید"));

        payment.findViewById(R.id.relMCI).performClick();
        payment.findViewById(R.id.continuee).performClick();
        waitUntilStarted();
        assertEquals(OtpConfirmation.class.getName(), started[0].getComponent().getClassName());
        // packetId 1 belongs to row 0, the packet clicked above.
        assertEquals("1", started[0].getStringExtra("packetId"));
        assertFalse(started[0].getStringExtra("token").isEmpty());
        assertFalse(started[0].getStringExtra("otpTransactionId").isEmpty());
        List<String> sms = server.sentSms();
        // Keeps only the last four-digit group of the newest SMS line. For example, a line ending
        // in "is 4821" gives "4821"; a line that does not match the pattern is left whole, and
        // entering it below would not match.
        String pin = sms.get(sms.size() - 1).replaceAll("^SMS to " + phone + ": your PIN .* is (\\d{4})$", "$1");

        // Built from the captured intent, so the activity gets the packetId, token and
        // otpTransactionId checked above.
        OtpConfirmation otp = Robolectric.buildActivity(OtpConfirmation.class, started[0]).setup().get();
        otp.findViewById(R.id.submitOtp).performClick();
        // Submitting with the code box empty only shows this prompt.
        waitUntil(showing(otp, "لطفا کد تایید را وارد نمایید"));

        ((EditText) otp.findViewById(R.id.otpCode)).setText(pin);
        otp.findViewById(R.id.submitOtp).performClick();
        // Even the correct PIN ends in this refusal text, because the server's charge answers
        // unpaid.
        waitUntil(showing(otp, "موجودی حساب کافی نمی باشد"));
        // Lets any later step run, so the check that no success text appears is not made too
        // early.
        settle();
        assertFalse(shows(otp, "بسته شما با موفقیت خریداری شد"));
    }

    /** A refused token or an unreachable server: the loading row goes and the reason is shown. */
    @Test
    public void packetsThatDoNotArriveStopTheLoadingAndShowTheReason() throws Exception {
        signedIn();
        expireToken();
        Subscribe refused = start(Subscribe.class, null).get();
        waitUntil(showing(refused, "Unauthorized"));
        // After the failure the loading row must be GONE rather than left visible.
        assertEquals(View.GONE, refused.findViewById(R.id.response).getVisibility());

        int port = Integer.parseInt(server.address().replaceAll(".*:", ""));
        // With the server stopped, the packet request cannot connect, and the screen shows
        // errorFailed.
        server.stop();
        try {
            Subscribe unreachable = start(Subscribe.class, null).get();
            waitUntil(showing(unreachable, unreachable.getString(R.string.errorFailed)));
            assertEquals(View.GONE, unreachable.findViewById(R.id.response).getVisibility());
        } finally {
            // Restarted in finally on the same port, so the server is back at the same address
            // even when the checks above fail.
            server.start(port);
        }
    }

    private static Subscribe packets() throws Exception {
        final Subscribe subscribe = start(Subscribe.class, null).get();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView list = (RecyclerView) subscribe.findViewById(R.id.recOTP);
                // Waiting for two laid-out children, not just an adapter, ensures that row() finds
                // both view holders; two is the packet count these tests expect.
                return list.getAdapter() != null && list.getChildCount() == 2;
            }
        });
        return subscribe;
    }

    private static View row(Subscribe subscribe, int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // this is only called after packets().
        return ((RecyclerView) subscribe.findViewById(R.id.recOTP)).findViewHolderForAdapterPosition(position).itemView;
    }

    private void waitUntilStarted() throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each poll takes the next started intent; null means nothing has been started
                // yet, so the wait goes on.
                started[0] = nextStarted();
                return started[0] != null;
            }
        });
    }

    private static Callable<Boolean> showing(final android.app.Activity activity, final String message) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shows(activity, message);
            }
        };
    }
}
