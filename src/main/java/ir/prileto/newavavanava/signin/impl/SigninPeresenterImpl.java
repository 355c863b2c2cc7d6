/*
 * Sits between the sign-in view and SigninModelImpl: requests from the view such as signin,
 * checkUser and the two forgot-SMS calls go straight to the model, and the model's asynchronous
 * results come back through the on-methods and are forwarded to the view. The view-taking
 * constructor wires both sides, creating the model with this presenter so the model can call back.
 */
package ir.prileto.newavavanava.signin.impl;

import android.content.Context;

import ir.prileto.newavavanava.model.User;
import ir.prileto.newavavanava.signin.interfaces.SigninModel;
import ir.prileto.newavavanava.signin.interfaces.SigninPeresenter;
import ir.prileto.newavavanava.signin.interfaces.SigninView;

public class SigninPeresenterImpl implements SigninPeresenter {

    private Context context;
    private SigninView signinView;
    private SigninModel signinModel;

    /**
     * Leaves view, context and model null; the setters must be called before any request or
     * callback.
     */
    public SigninPeresenterImpl() {
    }

    /**
     * The context must be set before the model is created, because SigninModelImpl's constructor
     * reads it from this presenter to open the database.
     */
    public SigninPeresenterImpl(SigninView signinView) {
        setSigninView(signinView);
        setContext(signinView.getContext());
        setSigninModel(new SigninModelImpl(this));
    }

    @Override
    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void onSuccess(String message) {
        getSigninView().onSuccess(message);
    }

    @Override
    public void onFailed(int errorCode, String errorMessage) {
        getSigninView().onFailed(errorCode, errorMessage);
    }

    @Override
    public void signin(String username, String password) {
        getSigninModel().signin(username, password);
    }

    @Override
    public void onSuccessCheckUser(int userType, String message) {
        getSigninView().onSuccessCheckUser(userType, message);
    }

    /**
     * The view receives only the message; the numeric code is not forwarded, as in the two SMS
     * failure methods below.
     */
    @Override
    public void onFailedCheckUser(int errorCode, String errorMessage) {
        getSigninView().onFailedCheckUser(errorMessage);
    }

    @Override
    public void checkUser(String phoneNumber) {
        getSigninModel().checkUser(phoneNumber);
    }

    @Override
    public void onSuccessSendForgotSms(String message) {
        getSigninView().onSuccessSendForgotSms(message);
    }

    @Override
    public void onFailedSendForgotSms(int errorCode, String errorMessage) {
        getSigninView().onFailedSendForgotSms(errorMessage);
    }

    @Override
    public void sendForgotSms(String phoneNumber) {
        getSigninModel().sendForgotSMS(phoneNumber);
    }

    @Override
    public void onSuccessSendImiForgotSms(String message) {
        getSigninView().onSuccessSendImiForgotSms(message);
    }

    @Override
    public void onFailedSendImiForgotSms(int errorCode, String errorMessage) {
        getSigninView().onFailedSendImiForgotSms(errorMessage);
    }

    @Override
    public void sendForgotImiSms(String phoneNumber) {
        getSigninModel().sendImiForgotSms(phoneNumber);
    }

    /**
     * Answers at once from the local database, unlike the request methods, whose results arrive
     * later through the callbacks above.
     */
    @Override
    public Boolean userExist() {
        return signinModel.userExist();
    }

    @Override
    public User getExistUser() {
        return signinModel.getExistUser();
    }

    public SigninModel getSigninModel() {
        return signinModel;
    }

    public void setSigninModel(SigninModel signinModel) {
        this.signinModel = signinModel;
    }

    public SigninView getSigninView() {
        return signinView;
    }

    public void setSigninView(SigninView signinView) {
        this.signinView = signinView;
    }
}
