/*
 * Callbacks the presenter uses to show results, each carrying only message text, plus the context
 * the presenter copies.
 */
package ir.prileto.newavavanava.signUp.interfaces;

import android.content.Context;

public interface SignUpView {
    void onSuccessSignUp(String result);

    void onFailedSignUp(String result);

    void onSuccessSendSms(String result);

    void onFailedSendSms(String result);

    Context getContext();
}
