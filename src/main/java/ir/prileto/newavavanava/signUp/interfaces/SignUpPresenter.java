/*
 * signup and sendSms start a request, and the model reports the outcome through the on-callbacks
 * with a result code and a message.
 */
package ir.prileto.newavavanava.signUp.interfaces;

import android.content.Context;

public interface SignUpPresenter {
    void onSuccessSignUp(String result);

    void onFailedSignUp(int code, String result);

    void signup(String phoneNumber);

    void onSuccessSendSms(String result);

    void onFailedSendSms(int code, String result);

    void sendSms(String phoneNumber);

    Context getContext();

    void setContext(Context context);

}
