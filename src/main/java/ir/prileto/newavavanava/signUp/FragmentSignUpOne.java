/*
 * Runs the first sign-up step. The user enters a phone number of exactly 11 characters, a blocking
 * progress dialog opens, and the presenter is asked to sign up. When sign-up succeeds, the
 * fragment asks the presenter to send an SMS to the same number, and on success it shows a dialog
 * whose button opens the sign-in activity with the phone number attached. Either failure closes
 * the progress dialog and shows the message in a right-to-left snackbar. The click handler sets
 * phoneSignUp and progressDialog, and the presenter callbacks later read them.
 */
package ir.prileto.newavavanava.signUp;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ir.prileto.newavavanava.R;
import ir.prileto.newavavanava.signUp.impl.SignUpPresenterImpl;
import ir.prileto.newavavanava.signUp.interfaces.SignUpPresenter;
import ir.prileto.newavavanava.signUp.interfaces.SignUpView;
import ir.prileto.newavavanava.signin.impl.SigninViewImpl;

/**
 * A simple {@link Fragment} subclass.
 */
public class FragmentSignUpOne extends Fragment implements SignUpView {

    private Button signUp;
    private View view;
    private EditText phoneTxt;
    /**
     * Number captured at the last valid click. Later callbacks reuse it for the SMS and for the
     * sign-in extras.
     */
    private String phoneSignUp;
    /**
     * Created on each valid click and dismissed by whichever callback ends the flow. It stays open
     * between sign-up success and the SMS result.
     */
    private ProgressDialog progressDialog;
    private RelativeLayout fragSignUpOne;

    private SignUpPresenter signUpPresenter;

    public FragmentSignUpOne() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_fragment_sign_up_one, container, false);
        viewContent(view);
        return view;
    }

    private void viewContent(View view) {

        // A new presenter is built each time the view is inflated. The presenter gets this
        // fragment as its view.
        setSignUpPresenter(new SignUpPresenterImpl(this));
        signUp = (Button) view.findViewById(R.id.signupbtn);
        phoneTxt = (EditText) view.findViewById(R.id.phoneTxt);
        fragSignUpOne = (RelativeLayout) view.findViewById(R.id.fragSignUpOne);
        signUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneSignUp = phoneTxt.getText().toString();
                // Only the length is checked, and it must be exactly 11. For example, 10 or 12
                // characters, or an empty field, show the error, while the characters themselves
                // are not checked.
                if (phoneSignUp.isEmpty() || phoneSignUp.length() > 11 || phoneSignUp.length() < 11) {
                    phoneTxt.setError(getResources().getString(R.string.validUsername));
                }else {
                    progressDialog = new ProgressDialog(getActivity());
                    progressDialog.setIndeterminate(true);
                    progressDialog.setMessage(getResources().getString(R.string.pleaseWait));
                    progressDialog.show();
                    // Making the dialog non-cancellable stops the user from closing it while a
                    // request is pending. It still takes effect after show.
                    progressDialog.setCancelable(false);

                    getSignUpPresenter().signup(phoneSignUp);
                }
            }
        });
    }

    @Override
    public Context getContext() {
        // Returns the hosting activity as the context given to the presenter.
        return getActivity();
    }

    @Override
    public void onSuccessSignUp(String message) {
        // The message is ignored and the progress dialog stays open. Sign-up success only chains
        // to sending the SMS for the same number.
        getSignUpPresenter().sendSms(phoneSignUp);
    }

    @Override
    public void onFailedSignUp(String message) {
        progressDialog.dismiss();
        // setDuration(4000) overrides LENGTH_LONG, so the snackbar stays for 4000 milliseconds.
        Snackbar snackbar = Snackbar.make(fragSignUpOne, message, Snackbar.LENGTH_LONG).setDuration(4000);
        // setLayoutDirection exists from API 17 on, so older devices keep the default text
        // direction.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            View view = snackbar.getView();
            TextView txtv = (TextView) view.findViewById(android.support.design.R.id.snackbar_text);
            txtv.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        snackbar.show();
    }

    @Override
    public void onSuccessSendSms(String message) {
        progressDialog.dismiss();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(message);
        // Confirming is the only way out of this dialog, and it opens the sign-in screen.
        builder.setPositiveButton("تایید", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Bundle bundle = new Bundle();
                // The sign-in activity receives the number under the "phone" key.
                bundle.putString("phone",phoneSignUp);
                Intent intent = new Intent(getActivity(), SigninViewImpl.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        builder.setCancelable(false);
        AlertDialog alertDialog = builder.create();
        // Both the builder and the built dialog are set non-cancellable, so back presses and
        // outside touches do not close it.
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    @Override
    public void onFailedSendSms(String message) {
        // Same handling as a sign-up failure: close the progress dialog and show the message for
        // four seconds.
        progressDialog.dismiss();
        Snackbar snackbar = Snackbar.make(fragSignUpOne, message, Snackbar.LENGTH_LONG).setDuration(4000);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            View view = snackbar.getView();
            TextView txtv = (TextView) view.findViewById(android.support.design.R.id.snackbar_text);
            txtv.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        snackbar.show();
    }

    public SignUpPresenter getSignUpPresenter() {
        return signUpPresenter;
    }

    /**
     * viewContent uses this setter to install a fresh presenter. All presenter calls go through
     * getSignUpPresenter.
     */
    public void setSignUpPresenter(SignUpPresenter signUpPresenter) {
        this.signUpPresenter = signUpPresenter;
    }
}
