/*
 * Signs the user in. It checks that the number and password were typed and hands them to the
 * presenter. For a forgotten password, it first asks the presenter to check the number, then sends
 * the matching recovery SMS. The presenter answers through the SigninView callbacks: success opens
 * MainActivity and finishes this screen, while failures and SMS results dismiss the progress
 * dialog and show a right-to-left snackbar. If the presenter reports a stored user, sign-in starts
 * by itself at the end of viewContent.
 */
package ir.prileto.newavavanava.signin.impl;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ir.prileto.newavavanava.R;
import ir.prileto.newavavanava.main.MainActivity;
import ir.prileto.newavavanava.model.User;
import ir.prileto.newavavanava.signUp.impl.SignUpViewImpl;
import ir.prileto.newavavanava.signin.interfaces.SigninPeresenter;
import ir.prileto.newavavanava.signin.interfaces.SigninView;

/**
 * Launcher and sign-in screen: number and password, forgotten password and the way to sign-up. A
 * stored user is signed in at once.
 */
public class SigninViewImpl extends AppCompatActivity implements SigninView {

    private EditText usernameTxt, passwordTxt;
    private Button signinBtn;
    private TextView forgotPassword, signUp;
    private RelativeLayout parentSignin;
    private ProgressDialog progressDialog;
    private String phoneNumber;

    private SigninPeresenter signinPeresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signin);
        viewContent();
    }

    private void viewContent() {
        // The presenter is created before any listener is set, because each listener and the
        // stored-user check below call it.
        setSigninPeresenter(new SigninPeresenterImpl(this));
        usernameTxt = (EditText) findViewById(R.id.usernameTxt);
        passwordTxt = (EditText) findViewById(R.id.passwordTxt);
        signinBtn = (Button) findViewById(R.id.signinBtn);
        forgotPassword = (TextView) findViewById(R.id.forgotPassword);
        signUp = (TextView) findViewById(R.id.signUp);
        parentSignin = (RelativeLayout) findViewById(R.id.parentSignin);

        // The sign-up screen sends the new number under "phone".
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            usernameTxt.setText(bundle.getString("phone"));
        }

        signinBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String username = usernameTxt.getText().toString();
                String password = passwordTxt.getText().toString();
                // Only empty fields are refused here; the username is checked first, so an empty
                // form marks only that field.
                if (username.isEmpty()) {
                    usernameTxt.setError(getResources().getString(R.string.validUsername));
                } else if (password.isEmpty()) {
                    passwordTxt.setError("رمز عبور را وارد کنید");
                } else {
                    // The dialog opens before the request and cannot be cancelled; it stays until
                    // onSuccess or showMessage dismisses it.
                    showProgress();
                    getSigninPeresenter().signin(username, password);
                }
            }
        });

        // The number's user type decides which recovery SMS is sent (onSuccessCheckUser).
        forgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is kept in a field because onSuccessCheckUser, called later by the
                // presenter, sends the SMS to it.
                phoneNumber = usernameTxt.getText().toString();
                if (phoneNumber.isEmpty()) {
                    usernameTxt.setError(getResources().getString(R.string.validUsername));
                } else {
                    showProgress();
                    getSigninPeresenter().checkUser(phoneNumber);
                }
            }
        });

        signUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SigninViewImpl.this, SignUpViewImpl.class));
            }
        });

        // This runs after the listeners exist; the stored username is shown in its field, while
        // the stored password goes only to the presenter.
        if (getSigninPeresenter().userExist()) {
            User user = getSigninPeresenter().getExistUser();
            usernameTxt.setText(user.getUsername());
            showProgress();
            getSigninPeresenter().signin(user.getUsername(), user.getPassword());
        }
    }

    private void showProgress() {
        // Each call builds a new dialog and replaces the field, so a later dismiss reaches only
        // the most recent dialog.
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getResources().getString(R.string.pleaseWait));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    private void showMessage(String message) {
        // Dismisses the dialog opened by showProgress, so progressDialog must already be set when
        // a message is shown.
        progressDialog.dismiss();
        // setDuration(4000) overrides LENGTH_LONG and gives a four-second message.
        Snackbar snackbar = Snackbar.make(parentSignin, message, Snackbar.LENGTH_LONG).setDuration(4000);
        // setLayoutDirection exists from API 17, so older devices keep the snackbar text in its
        // default direction.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            TextView txtv = (TextView) snackbar.getView().findViewById(android.support.design.R.id.snackbar_text);
            txtv.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        snackbar.show();
    }

    @Override
    public Context getContext() {
        // The application context is returned, so the presenter gets a context that is not tied to
        // this activity.
        return getApplicationContext();
    }

    @Override
    public void onSuccess(String message) {
        progressDialog.dismiss();
        startActivity(new Intent(SigninViewImpl.this, MainActivity.class));
        // finish removes the sign-in screen from the back stack, so pressing back on the main
        // screen does not return here.
        finish();
    }

    @Override
    public void onFailed(int code, String message) {
        showMessage(message);
    }

    @Override
    public void onSuccessSendForgotSms(String message) {
        showMessage(message);
    }

    @Override
    public void onFailedSendForgotSms(String message) {
        showMessage(message);
    }

    @Override
    public void onSuccessSendImiForgotSms(String message) {
        showMessage(message);
    }

    @Override
    public void onFailedSendImiForgotSms(String message) {
        showMessage(message);
    }

    @Override
    public void onSuccessCheckUser(int code, String message) {
        // 1: MCI user, recovered through the IMI gateway; 2: any other user. The dialog stays up.
        if (code == 1) {
            getSigninPeresenter().sendForgotImiSms(phoneNumber);
        } else {
            getSigninPeresenter().sendForgotSms(phoneNumber);
        }
    }

    @Override
    public void onFailedCheckUser(String message) {
        showMessage(message);
    }

    public SigninPeresenter getSigninPeresenter() {
        return signinPeresenter;
    }

    public void setSigninPeresenter(SigninPeresenter signinPeresenter) {
        this.signinPeresenter = signinPeresenter;
    }
}
