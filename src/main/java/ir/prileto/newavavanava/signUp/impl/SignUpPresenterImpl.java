/*
 * Passes requests from the view to the model and the model's results back to the view, keeping the
 * three linked through its fields. The one-argument constructor does all the wiring: it stores the
 * view, copies the view's context and then creates the model with itself as presenter. Result
 * codes from the model stop here, and the view receives only the message.
 */
package ir.prileto.newavavanava.signUp.impl;

import android.content.Context;

import ir.prileto.newavavanava.signUp.interfaces.SignUpModel;
import ir.prileto.newavavanava.signUp.interfaces.SignUpPresenter;
import ir.prileto.newavavanava.signUp.interfaces.SignUpView;

public class SignUpPresenterImpl implements SignUpPresenter {

    private SignUpModel signUpModel;
    private SignUpView signUpView;
    private Context context;

    /**
     * Leaves view, model and context null, so they must be set through the setters before signup
     * or sendSms is called.
     */
    public SignUpPresenterImpl() {
    }

    public SignUpPresenterImpl(SignUpView signUpView) {
        this.setSignUpView(signUpView);
        // The context must be set before the model is built, because SignUpModelImpl copies it
        // from this presenter in its constructor.
        this.setContext(signUpView.getContext());
        this.setSignUpModel(new SignUpModelImpl(this));
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void onSuccessSignUp(String result) {
        getSignUpView().onSuccessSignUp(result);
    }

    @Override
    public void onFailedSignUp(int code, String result) {
        getSignUpView().onFailedSignUp(result);
    }

    @Override
    public void signup(String phoneNumber) {
        getSignUpModel().signup(phoneNumber);
    }

    @Override
    public void onSuccessSendSms(String result) {
        getSignUpView().onSuccessSendSms(result);
    }

    @Override
    public void onFailedSendSms(int code, String result) {
        getSignUpView().onFailedSendSms(result);
    }

    @Override
    public void sendSms(String phoneNumber) {
        getSignUpModel().sendSms(phoneNumber);
    }

    public SignUpModel getSignUpModel() {
        return signUpModel;
    }

    public void setSignUpModel(SignUpModel signUpModel) {
        this.signUpModel = signUpModel;
    }

    public SignUpView getSignUpView() {
        return signUpView;
    }

    public void setSignUpView(SignUpView signUpView) {
        this.signUpView = signUpView;
    }
}
