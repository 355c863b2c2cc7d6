/*
 * Sends a phone number to one of two server endpoints, one to register and one to send an SMS, and
 * turns each reply into a success or failure call on the presenter. Each call builds a new
 * Retrofit service from the shared client and posts a User whose username holds the number. The
 * reply is handled asynchronously. The HTTP status and the integer body together choose the
 * message and code passed on. Transport failures use code 1000 and a string resource. The context
 * comes from the presenter at construction and is read only to load that resource.
 */
package ir.prileto.newavavanava.signUp.impl;

import android.content.Context;

import ir.prileto.newavavanava.R;
import ir.prileto.newavavanava.model.User;
import ir.prileto.newavavanava.signUp.interfaces.SignUpModel;
import ir.prileto.newavavanava.signUp.interfaces.SignUpPresenter;
import ir.prileto.newavavanava.tools.WebService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;

public class SignUpModelImpl implements SignUpModel {

    /**
     * Used only in onFailure to load the error string. The constructor copies it from the
     * presenter, so it is null if the presenter had no context at that point.
     */
    private Context context;
    private SignUpPresenter signUpPresenter;

    public SignUpPresenter getSignUpPresenter() {
        return signUpPresenter;
    }

    public void setSignUpPresenter(SignUpPresenter signUpPresenter) {
        this.signUpPresenter = signUpPresenter;
    }

    /**
     * The presenter must already hold its context, because it is copied here once and not read
     * from the presenter again.
     */
    public SignUpModelImpl(SignUpPresenter signUpPresenter) {
        this.signUpPresenter = signUpPresenter;
        setContext(signUpPresenter.getContext());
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
    public void signup(String phoneNumber) {
        SignUpApi api = WebService.getClient().create(SignUpApi.class);
        User user = new User();
        user.setUsername(phoneNumber);
        Call<Integer> call = api.signUp(user);
        call.enqueue(new Callback<Integer>() {
            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {
                int code = response.code();
                // Status 200 with body 1, 2 or 0, or any other status, reaches the presenter;
                // another body value produces no callback at all.
                if (code == 200) {
                    if (response.body() == 1) {
                        getSignUpPresenter().onSuccessSignUp("ثبت نام با موفقیت انجام شد.");
                    } else if (response.body() == 2) {
                        getSignUpPresenter().onFailedSignUp(2, "اختلالی در سیستم پیش آمده لطفا کمی بعد تلاش کنید.");
                    } else if (response.body() == 0) {
                        getSignUpPresenter().onFailedSignUp(0, "حساب کاربری شما از قبل موجود می باشد.");
                    }
                } else if (code == 500) {
                    getSignUpPresenter().onFailedSignUp(500, "مشکل در برقراری ارتباط با سرور.");
                } else {
                    getSignUpPresenter().onFailedSignUp(code, response.message());
                }
            }

            @Override
            public void onFailure(Call<Integer> call, Throwable t) {
                // Code 1000 is outside the HTTP status range, so it marks a request that got no
                // HTTP response at all, such as a network error.
                getSignUpPresenter().onFailedSignUp(1000, getContext().getResources().getString(R.string.errorFailed));
            }
        });
    }

    @Override
    public void sendSms(String phoneNumber) {
        SignUpApi api = WebService.getClient().create(SignUpApi.class);
        User user = new User();
        user.setUsername(phoneNumber);
        Call<Integer> call = api.sendSMS(user);
        call.enqueue(new Callback<Integer>() {
            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {
                int code = response.code();
                // Status 200 carries the server's result in the body; any other status reports the
                // status and its message.
                if (code == 200) {
                    if (response.body() == 1) {
                        getSignUpPresenter().onSuccessSendSms("ثبت نام با موفقیت انجام شد پیامک با موفقیت ارسال شد.");
                    } else if (response.body() == 2) {
                        getSignUpPresenter().onFailedSendSms(2, "خطای نامشخص در سرور");
                    } else if (response.body() == 4) {
                        getSignUpPresenter().onFailedSendSms(4, "این نام کاربری تعریف نشده است.");
                    } else if (response.body() == 5) {
                        getSignUpPresenter().onFailedSendSms(5, "مشکل ذخیره سازی در پایگاه داده.");
                    } else if (response.body() == 8) {
                        getSignUpPresenter().onFailedSendSms(8, "شماره تلفن نامعتبر است.");
                    } else if (response.body() == 9) {
                        getSignUpPresenter().onFailedSendSms(9, "خطای نامشخص در ارسال پیامک لطفا دوباره تلاش کنید.");
                    }
                } else {
                    getSignUpPresenter().onFailedSendSms(code, response.message());
                }
            }

            @Override
            public void onFailure(Call<Integer> call, Throwable t) {
                getSignUpPresenter().onFailedSendSms(1000, getContext().getResources().getString(R.string.errorFailed));
            }
        });
    }

    /**
     * Paths are relative to the base URL of the client that WebService returns. Both endpoints
     * take the User as the request body and answer with a bare integer result code.
     */
    private interface SignUpApi {
        @POST("userManagement/userSendPasswordSms/1")
        Call<Integer> sendSMS(@Body User user);

        @POST("userManagement/userSignUpBySms")
        Call<Integer> signUp(@Body User user);
    }
}
