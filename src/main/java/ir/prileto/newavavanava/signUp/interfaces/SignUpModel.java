/*
 * Contract for the sign-up network layer, whose results return through the presenter and not as
 * return values.
 */
package ir.prileto.newavavanava.signUp.interfaces;

import android.content.Context;

public interface SignUpModel {
    void signup(String phoneNumber);

    void sendSms(String phoneNumber);

    Context getContext();

    void setContext(Context context);
}
