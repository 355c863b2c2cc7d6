/*
 * Robolectric tests that drive the sign-in, sign-up, forgotten-password and profile screens
 * against the test server inherited from AppHost. Each test sets up an account first, through
 * signUp or signedIn, then clicks the screen's views. It checks field errors, dialog texts, the
 * next started activity, the SMS list kept by the server, and the token and user tables of the
 * local database. Screen work runs in the background, so results are polled with waitUntil and the
 * Callable conditions built by the helpers at the bottom.
 */
package ir.prileto.newavavanava;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import ir.prileto.newavavanava.enums.UserType;
import ir.prileto.newavavanava.main.MainActivity;
import ir.prileto.newavavanava.model.DaoSession;
import ir.prileto.newavavanava.model.User;
import ir.prileto.newavavanava.profile.ProfileActivity;
import ir.prileto.newavavanava.signUp.impl.SignUpViewImpl;
import ir.prileto.newavavanava.signin.impl.SigninViewImpl;
import ir.prileto.newavavanava.tools.DbHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Start, sign up, sign in, forgotten password, profile. */
public class AccountsTest extends AppHost {

    @Test
    public void launcherStaysOnSignInWithoutUserAndSignsAStoredUserIn() throws Exception {
        SigninViewImpl first = start(SigninViewImpl.class, null).get();
        // Lets pending work run before the checks, so that a late finish or start would show up in
        // the two assertions below.
        settle();
        assertFalse(first.isFinishing());
        assertNull(nextStarted());

        String phone = signedIn();
        final SigninViewImpl launcher = start(SigninViewImpl.class, null).get();
        assertEquals(phone, text(launcher, R.id.usernameTxt));
        // The stored user's sign-in finishes asynchronously, so this polls until the activity is
        // finishing rather than checking at once.
        waitUntil(finishing(launcher));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void signUpLinkCanBeBroughtOnAScreenTooSmallForTheColumn() {
        SigninViewImpl signin = start(SigninViewImpl.class, null).get();
        View link = signin.findViewById(R.id.signUp);
        // With immediate set to true, this asks the scrolling parents to bring the whole link into
        // view. The test then checks that the link's full height is visible, not clipped.
        link.requestRectangleOnScreen(new Rect(0, 0, link.getWidth(), link.getHeight()), true);
        // Lets the scroll be applied before the visible rectangle is measured.
        idle();
        Rect shown = new Rect();
        assertTrue(link.getGlobalVisibleRect(shown));
        assertEquals(link.getHeight(), shown.height());
        link.performClick();
        assertEquals(SignUpViewImpl.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void signUpSendsThePasswordAndOpensSignInWithTheNumber() throws Exception {
        final String phone = newNumber("0912");
        SignUpViewImpl signUp = start(SignUpViewImpl.class, null).get();
        ((EditText) signUp.findViewById(R.id.phoneTxt)).setText(phone);
        signUp.findViewById(R.id.signupbtn).performClick();
        // ProgressDialog extends AlertDialog, so the latest alert may be the request's progress
        // dialog. It is excluded so the wait ends only when the real answer dialog is showing.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                return dialog != null && !(dialog instanceof ProgressDialog) && dialog.isShowing();
            }
        });
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shows(confirm.getWindow().getDecorView(), "پیامک با موفقیت ارسال شد"));
        // Called only for its effect; its return value is ignored.
        lastPassword(phone);

        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The confirm button's intent is rebuilt into a real SigninViewImpl below, so the extras
        // it actually carried decide what the username field shows.
        Intent next = nextStarted();
        assertEquals(SigninViewImpl.class.getName(), next.getComponent().getClassName());
        SigninViewImpl signin = Robolectric.buildActivity(SigninViewImpl.class, next).setup().get();
        assertEquals(phone, text(signin, R.id.usernameTxt));
    }

    @Test
    public void signUpChecksTheLengthAndShowsTheServersResults() throws Exception {
        final SignUpViewImpl signUp = start(SignUpViewImpl.class, null).get();
        EditText phone = (EditText) signUp.findViewById(R.id.phoneTxt);
        // The three inputs are empty, ten characters and twelve characters. Each must be stopped
        // by the length check with the validUsername error.
        for (String wrong : new String[]{"", "0912123456", "091212345678"}) {
            // Clears the previous error so the assertion sees only the error set by this click.
            phone.setError(null);
            phone.setText(wrong);
            signUp.findViewById(R.id.signupbtn).performClick();
            assertEquals(signUp.getString(R.string.validUsername), String.valueOf(phone.getError()));
        }
        settle();
        // No dialog of any kind has appeared, so none of the three wrong inputs reached a request.
        assertNull("no request for a wrong length", ShadowDialog.getLatestDialog());

        String existing = newNumber("0935");
        // Registers the number first, so the screen's own attempt with the same number meets an
        // existing account.
        signUp(existing);
        phone.setText(existing);
        signUp.findViewById(R.id.signupbtn).performClick();
        waitUntil(showing(signUp, "حساب کاربری شما از قبل موجود می باشد."));

        // eleven characters that are no phone number: the account is made, the SMS refused
        phone.setText("0912abcdefg");
        signUp.findViewById(R.id.signupbtn).performClick();
        waitUntil(showing(signUp, "شماره تلفن نامعتبر است."));
    }

    @Test
    public void signInStoresTokenAndUserAndOpensMain() throws Exception {
        String phone = newNumber("0912");
        String password = signUp(phone);
        // The phone extra fills in the username field, so only the password is typed.
        Bundle extras = new Bundle();
        extras.putString("phone", phone);
        SigninViewImpl signin = start(SigninViewImpl.class, extras).get();
        ((EditText) signin.findViewById(R.id.passwordTxt)).setText(password);
        signin.findViewById(R.id.signinBtn).performClick();
        waitUntil(finishing(signin));

        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        DaoSession db = db();
        assertEquals(1, db.getTokenDao().count());
        assertFalse(db.getTokenDao().loadAll().get(0).getToken().isEmpty());
        User user = db.getUserDao().loadAll().get(0);
        assertEquals(phone, user.getUsername());
        assertEquals(password, user.getPassword());
        assertEquals(UserType.MCI_CLIENT, user.getUserType());
    }

    @Test
    public void signInRefusesAWrongPasswordAndEmptyFields() throws Exception {
        String phone = newNumber("0935");
        signUp(phone);
        final SigninViewImpl signin = start(SigninViewImpl.class, null).get();
        EditText username = (EditText) signin.findViewById(R.id.usernameTxt);
        EditText password = (EditText) signin.findViewById(R.id.passwordTxt);

        signin.findViewById(R.id.signinBtn).performClick();
        assertEquals(signin.getString(R.string.validUsername), String.valueOf(username.getError()));
        // Cleared so the forgotten-password click is shown to set the same error by itself.
        username.setError(null);
        signin.findViewById(R.id.forgotPassword).performClick();
        assertEquals(signin.getString(R.string.validUsername), String.valueOf(username.getError()));
        username.setText(phone);
        signin.findViewById(R.id.signinBtn).performClick();
        assertEquals("رمز عبور را وارد کنید", String.valueOf(password.getError()));
        settle();
        assertNull("no request for an empty field", ShadowDialog.getLatestDialog());

        // A password the account does not have, so the server refuses the sign-in.
        password.setText("000000x");
        signin.findViewById(R.id.signinBtn).performClick();
        waitUntil(showing(signin, signin.getString(R.string.error401)));
        assertFalse(signin.isFinishing());
        assertNull(nextStarted());
        assertEquals(0, db().getTokenDao().count());
        assertEquals(0, db().getUserDao().count());
    }

    @Test
    public void forgottenPasswordOfAnMciUserGoesThroughTheImiGateway() throws Exception {
        String phone = newNumber("0912");
        signUp(phone);
        // The server's list already holds the messages of earlier steps, such as the sign-up, so
        // only the entries after this index belong to this click.
        int sent = server.sentSms().size();
        Bundle extras = new Bundle();
        extras.putString("phone", phone);
        SigninViewImpl signin = start(SigninViewImpl.class, extras).get();
        signin.findViewById(R.id.forgotPassword).performClick();
        waitUntil(showing(signin, "پیامک بازیابی رمز عبور ارسال گردید."));
        assertEquals(sent + 1, server.sentSms().size());
        assertTrue(server.sentSms().get(sent).contains(phone));
        assertTrue(server.sentSms().get(sent).contains("MCI notification"));
    }

    @Test
    public void forgottenPasswordOfOtherAndUnknownNumbers() throws Exception {
        String other = newNumber("0935");
        String password = signUp(other);
        SigninViewImpl signin = start(SigninViewImpl.class, null).get();
        EditText username = (EditText) signin.findViewById(R.id.usernameTxt);

        int sent = server.sentSms().size();
        username.setText(other);
        signin.findViewById(R.id.forgotPassword).performClick();
        waitUntil(showing(signin, "پیامک بازیابی رمز عبور برای شما ارسال گردید."));
        assertEquals(sent + 1, server.sentSms().size());
        String sms = server.sentSms().get(sent);
        assertTrue(sms.contains(other) && sms.contains(password) && !sms.contains("MCI"));

        // A new number that was never signed up.
        username.setText(newNumber("0912"));
        signin.findViewById(R.id.forgotPassword).performClick();
        waitUntil(showing(signin, "کاربر ثبت نشده است."));
        assertEquals(sent + 1, server.sentSms().size());
    }

    @Test
    public void profileSendsTheNewPasswordWhichTheServerThenAccepts() throws Exception {
        signedIn();
        ProfileActivity profile = start(ProfileActivity.class, null).get();
        EditText field = (EditText) profile.findViewById(R.id.newPassword);
        profile.findViewById(R.id.submit).performClick();
        assertEquals("پسورد جدیدی وارد نکرده اید", String.valueOf(field.getError()));

        field.setText("secret77");
        profile.findViewById(R.id.submit).performClick();
        waitUntil(showing(profile, "رمز عبور با موفقیت تغییر کرد"));
        // The local user row now holds the new password, and the launcher below uses that value.
        assertEquals("secret77", db().getUserDao().loadAll().get(0).getPassword());

        // the launcher signs the stored user in with the new password
        final SigninViewImpl launcher = start(SigninViewImpl.class, null).get();
        waitUntil(finishing(launcher));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /**
     * Returns a session on the database named prileto, which the assertions use to count and read
     * token and user rows.
     */
    private static DaoSession db() {
        return DbHelper.dbHelper(RuntimeEnvironment.getApplication(), "prileto");
    }

    private static String text(SigninViewImpl activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    /**
     * A condition for waitUntil that becomes true once the activity has called finish.
     */
    private static Callable<Boolean> finishing(final SigninViewImpl activity) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        };
    }

    /**
     * A condition for waitUntil that becomes true once shows finds the message in the activity.
     */
    private static Callable<Boolean> showing(final android.app.Activity activity, final String message) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shows(activity, message);
            }
        };
    }
}
