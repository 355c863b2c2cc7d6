package ir.prileto.newavavanava;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import ir.prileto.newavavanava.albumDetail.impl.AlbumDetailViewImpl;
import ir.prileto.newavavanava.main.MainActivity;
import ir.prileto.newavavanava.model.DaoSession;
import ir.prileto.newavavanava.model.Token;
import ir.prileto.newavavanava.signin.impl.SigninViewImpl;
import ir.prileto.newavavanava.tools.DbHelper;
import ir.prileto.newavavanava.viewModel.Audio;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import stubs.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the stand-in server in this JVM with the app pointed at it, a user signed in
 * through the sign-in screen, waiting for the server's answers on the main looper, and reading the
 * screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHost {

    protected static StandInServer server;
    private static int users;

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            // Port 0 lets the system pick a free port. The address goes into the property before
            // any screen starts, so the app reaches this server.
            server = new StandInServer().start(0);
            System.setProperty("server.address", server.address());
        }
        // the player's state lives in statics, which outlive a test
        MainActivity.activeActivity = null;
        // Every test starts from this state; PlayerTest overrides parts of it before it starts the
        // player.
        MainActivity.activeAudio = new Audio(-1, "", "", "", "", "");
        MainActivity.audioList = null;
        MainActivity.audioIndex = -1;
        MainActivity.prType = null;
        MainActivity.serviceBound = false;
        MainActivity.isPlaying = false;
        MainActivity.sameMusic = false;
    }

    /** A new number of the given prefix ("0912" is MCI, "0935" another operator). */
    protected static String newNumber(String prefix) {
        // The counter makes two calls in the same microsecond differ. Example: nanoTime/1000 =
        // 123456789012 and users = 3 give 123456789015 % 10000000 = 6789015, so the number is
        // "09126789015". %07d keeps the leading zeros.
        users++;
        return prefix + String.format("%07d", (System.nanoTime() / 1000 + users) % 10000000);
    }

    /** Signs a number up on the server and returns the password its SMS carried. */
    protected static String signUp(String phone) throws Exception {
        // Sign-up comes first, then the password SMS. Each response is closed and its status never
        // read, so a failed call only shows up later as "no SMS" in lastPassword.
        new OkHttpClient().newCall(new Request.Builder()
                .url(server.address() + "/prileto/userManagement/userSignUpBySms")
                .post(RequestBody.create(MediaType.parse("application/json"), "{\"username\":\"" + phone + "\"}"))
                .build()).execute().close();
        new OkHttpClient().newCall(new Request.Builder()
                .url(server.address() + "/prileto/userManagement/userSendPasswordSms/1")
                .post(RequestBody.create(MediaType.parse("application/json"), "{\"username\":\"" + phone + "\"}"))
                .build()).execute().close();
        return lastPassword(phone);
    }

    /** The password in the last SMS sent to the number. */
    protected static String lastPassword(String phone) {
        List<String> sms = server.sentSms();
        // Searched from the newest SMS, so a number that got several SMS yields its latest
        // password.
        for (int i = sms.size() - 1; i >= 0; i--) {
            if (sms.get(i).contains(phone)) {
                // Keeps the last six digits that have only non-digits after them. For example,
                // "code: 482913" gives "482913". If nothing matches, replaceAll returns the whole
                // SMS.
                return sms.get(i).replaceAll(".*?(\\d{6})\\D*$", "$1");
            }
        }
        // Reached when the server recorded no SMS containing the number.
        throw new AssertionError("no SMS to " + phone);
    }

    /** Signs a new MCI number up and in through the sign-in screen; returns the number. */
    protected static String signedIn() throws Exception {
        String phone = newNumber("0912");
        String password = signUp(phone);
        Bundle extras = new Bundle();
        extras.putString("phone", phone);
        // Not registered in any close list; the screen finishes itself below.
        final SigninViewImpl signin = start(SigninViewImpl.class, extras).get();
        ((TextView) signin.findViewById(R.id.passwordTxt)).setText(password);
        signin.findViewById(R.id.signinBtn).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The sign-in screen finishes only on success. A wrong password leaves it open and
                // the wait times out.
                return signin.isFinishing();
            }
        });
        // Drops what the sign-in started, so a test's first nextStarted sees only the screens the
        // test itself started.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return phone;
    }

    /** Replaces the stored token by one the server does not know. */
    protected static void expireToken() {
        DaoSession db = DbHelper.dbHelper(RuntimeEnvironment.getApplication(), "prileto");
        // Takes the first stored token. Throws if no one has signed in yet.
        Token token = db.getTokenDao().loadAll().get(0);
        token.setToken("expired");
        db.getTokenDao().update(token);
    }

    protected static <T extends Activity> ActivityController<T> start(Class<T> activity, Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), activity);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // setup runs create, start, postCreate, resume and visible in order.
        ActivityController<T> controller = Robolectric.buildActivity(activity, intent).setup();
        // Runs what the screen posted while starting.
        idle();
        return controller;
    }

    /** Runs the main looper until the condition holds (network answers arrive on it). */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        // Up to 200 rounds, each 50 ms of looper time plus 25 ms of real sleep (about 5 s of real
        // time). The sleep gives the network threads time to post their answers.
        for (int i = 0; i < 200; i++) {
            idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(25);
        }
        // One last check, so a condition met during the final sleep still passes.
        assertTrue("timed out", condition.call());
    }

    protected static void idle() {
        // Advances the main looper's clock by 50 ms and runs whatever falls due, including delayed
        // posts such as the player's ticks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Lets the requests in flight finish. */
    protected static void settle() throws Exception {
        // A fixed 20 rounds with no condition: 1 s of looper time and about 0.5 s of real time.
        for (int i = 0; i < 20; i++) {
            idle();
            Thread.sleep(25);
        }
    }

    /** The activity the app started last, or null. */
    protected static Intent nextStarted() {
        // Removes the intent from the queue; the next call returns the following intent, or null.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Whether some shown text view of the view tree holds the text. */
    protected static boolean shows(View view, String text) {
        // A hidden view hides its whole subtree, so the search stops here. Both GONE and INVISIBLE
        // count as hidden.
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        // A substring match, so a label with a prefix such as "آلبوم : " still matches its value.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    protected static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    /** Taps the row of the list that shows the title; returns the album detail's "productType id". */
    protected static String openAlbum(RecyclerView rows, String title) {
        // Only attached children are searched; a row scrolled off screen is reported as missing.
        idle();
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (shows(row, title)) {
                row.performClick();
                Intent intent = nextStarted();
                assertEquals(AlbumDetailViewImpl.class.getName(), intent.getComponent().getClassName());
                // Gives -1 when the intent carries no "id".
                return intent.getStringExtra("productType") + " " + intent.getLongExtra("id", -1);
            }
        }
        throw new AssertionError("no row " + title);
    }
}
