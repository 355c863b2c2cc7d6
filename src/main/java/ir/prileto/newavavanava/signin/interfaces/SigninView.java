/*
 * Callbacks the sign-in screen exposes, plus a Context getter: one success and one failure per
 * request, where only the general sign-in failure carries an int code.
 */
package ir.prileto.newavavanava.signin.interfaces;

import android.content.Context;

public interface SigninView {
    Context getContext();

    void onSuccess(String message);

    void onFailed(int code, String message);

    void onSuccessSendForgotSms(String message);

    void onFailedSendForgotSms(String message);

    void onSuccessSendImiForgotSms(String message);

    void onFailedSendImiForgotSms(String message);

    void onSuccessCheckUser(int code, String message);

    void onFailedCheckUser(String message);
}
