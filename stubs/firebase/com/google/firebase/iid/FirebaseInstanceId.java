// Stand-in for the Firebase Instance ID SDK class of this name (the SDK is not served by the
// Maven registry; FCM is Google's push service). No token is issued here, as the SDK answers
// before Google's service has registered the app.
package com.google.firebase.iid;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return null;
    }
}
