/*
 * Contract for the sign-in model: it holds a Context, starts sign-in, the forgot SMS and Imi
 * forgot SMS sends and a user check, and exposes whether a user exists and which one.
 */
package ir.prileto.newavavanava.signin.interfaces;

import android.content.Context;

import ir.prileto.newavavanava.model.User;

public interface SigninModel {
    void setContext(Context context);

    Context getContext();

    void signin(final String userNameTxt, final String passwordTxt);

    void sendForgotSMS(String username);

    void sendImiForgotSms(String username);

    void checkUser(final String userNameTxt);

    Boolean userExist();

    User getExistUser();
}
