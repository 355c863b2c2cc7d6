/*
 * Pushes a data message through the GetMessage service and checks that the notification it posts
 * carries the message's title and text. It then opens FcmDialog with the notification's tap intent
 * and clicks the dialog's button to see which activity starts next. The opened activity is kept in
 * screen, so the first test can check afterwards that it is finishing.
 */
package ir.prileto.newavavanava;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import ir.prileto.newavavanava.fcm.FcmDialog;
import ir.prileto.newavavanava.fcm.GetMessage;
import ir.prileto.newavavanava.main.MainActivity;
import ir.prileto.newavavanava.signin.impl.SigninViewImpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A push message becomes a notification that opens FcmDialog. */
public class PushTest extends AppHost {

    /**
     * Set by opened(). The first test reads it after the button click to check that the dialog
     * activity finishes itself.
     */
    private FcmDialog screen;

    @Test
    public void messageBecomesANotificationWhoseDialogOpensSignIn() throws Exception {
        // The Persian title and body are checked twice: once on the notification inside
        // notified(), and once as text in the dialog below.
        Intent tap = notified("شب شعر", "امشب ساعت نه");
        assertEquals(FcmDialog.class.getName(), tap.getComponent().getClassName());

        Dialog dialog = opened(tap);
        assertTrue(shows(dialog.getWindow().getDecorView(), "شب شعر"));
        assertTrue(shows(dialog.getWindow().getDecorView(), "امشب ساعت نه"));
        dialog.findViewById(R.id.buttonFcmDialog).performClick();
        assertEquals(SigninViewImpl.class.getName(), nextStarted().getComponent().getClassName());
        // back on sign-in does not return to the dialog
        assertTrue(screen.isFinishing());
    }

    @Test
    public void dialogButtonOpensMainWhenATokenIsStored() throws Exception {
        // The same button click as in the first test, but with a token stored first, leads to
        // MainActivity instead of sign-in.
        signedIn();
        opened(notified("آلبوم تازه", "بشنوید")).findViewById(R.id.buttonFcmDialog).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** Hands a data message to the service; returns the intent of the notification it shows. */
    private static Intent notified(String title, String body) {
        // The FirebaseMessagingService stub ignores the action. Its onStartCommand turns the
        // intent's String extras into the RemoteMessage data, so title and body arrive as data
        // keys.
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("title", title).putExtra("body", body);
        // startCommand(0, 1) runs onStartCommand once with startId 1, and that call posts the
        // notification.
        Robolectric.buildService(GetMessage.class, message).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification must be posted before index 0 is read. A second notification,
        // or none, fails here.
        assertEquals(1, shadowOf(manager).size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(title, String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals(body, String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)));
        // The saved intent of the contentIntent PendingIntent is what a tap on the notification
        // would start.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    private Dialog opened(Intent tap) {
        screen = Robolectric.buildActivity(FcmDialog.class, tap).setup().get();
        // The latest dialog is read only after idle(). Otherwise work the activity posts during
        // setup would not have run yet.
        idle();
        return ShadowDialog.getLatestDialog();
    }
}
