/*
 * Mirrors SigninModel's requests, Context accessors and user queries, and adds one success and one
 * failure callback per request. The callbacks match SigninView's, except that failures for both
 * SMS sends and for checkUser carry an int code here but only a message in SigninView, and
 * onSuccessCheckUser names its int userType rather than code.
 */
package ir.prileto.newavavanava.signin.interfaces;

import android.content.Context;

import ir.prileto.newavavanava.model.User;

public interface SigninPeresenter {
    void setContext(Context context);

    Context getContext();

    void onSuccess(String message);

    void onFailed(int code, String message);

    void signin(final String userNameTxt, final String passwordTxt);

    void onSuccessSendForgotSms(String message);

    void onFailedSendForgotSms(int code, String message);

    void sendForgotSms(String username);

    void onSuccessSendImiForgotSms(String message);

    void onFailedSendImiForgotSms(int code, String message);

    void sendForgotImiSms(String username);

    void onSuccessCheckUser(int userType, String message);

    void onFailedCheckUser(int code, String message);

    void checkUser(final String userNameTxt);

    Boolean userExist();

    User getExistUser();
}
