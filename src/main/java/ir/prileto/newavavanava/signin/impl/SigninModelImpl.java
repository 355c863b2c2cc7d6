/*
 * Sends sign-in, user-type check and two kinds of password-reset SMS requests to a web service
 * through Retrofit, and turns each asynchronous reply into a call on the presenter it was built
 * with. The constructor takes its context from that presenter and opens a database session, so the
 * presenter must already return a context when it is passed in. On a 200 sign-in reply the token
 * and user tables are emptied and refilled with one row each, which userExist and getExistUser
 * later read back. A request that gets no HTTP response goes to the presenter's generic onFailed
 * with code 1000.
 */
package ir.prileto.newavavanava.signin.impl;

import android.content.Context;

import ir.prileto.newavavanava.R;
import ir.prileto.newavavanava.model.DaoSession;
import ir.prileto.newavavanava.model.Token;
import ir.prileto.newavavanava.model.User;
import ir.prileto.newavavanava.signin.interfaces.SigninModel;
import ir.prileto.newavavanava.signin.interfaces.SigninPeresenter;
import ir.prileto.newavavanava.tools.DbHelper;
import ir.prileto.newavavanava.tools.WebService;
import ir.prileto.newavavanava.viewModel.SigninViewModel;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;

public class SigninModelImpl implements SigninModel {

    private Context context;
    /**
     * Session for the token and user tables; only the presenter-taking constructor sets it, so
     * after the no-argument constructor it stays null until setDaoSession is called, and signin,
     * userExist and getExistUser all need it.
     */
    private DaoSession daoSession;
    private SigninPeresenter signinPeresenter;

    /**
     * Order matters: the presenter is stored first, the context is read from it, and that context
     * supplies both the database name resource and the DbHelper call.
     */
    public SigninModelImpl(SigninPeresenter signinPeresenter) {
        setSigninPeresenter(signinPeresenter);
        setContext(signinPeresenter.getContext());
        setDaoSession(DbHelper.dbHelper(getContext(), getContext().getResources().getString(R.string.dbName)));
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void setContext(Context context) {
        this.context = context;
    }

    public SigninPeresenter getSigninPeresenter() {
        return signinPeresenter;
    }

    public void setSigninPeresenter(SigninPeresenter signinPeresenter) {
        this.signinPeresenter = signinPeresenter;
    }

    /**
     * Leaves context, session and presenter null; the setters must be called before any request,
     * since every callback reaches the presenter and the string resources through them.
     */
    public SigninModelImpl() {
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    public void setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    /**
     * Retrofit endpoint declarations, turned into a proxy by WebService.getClient().create on each
     * request below. The check and both SMS endpoints send a User with only the username filled in
     * and read a bare integer status from the body.
     */
    private interface SigninApi {

        @POST("auth")
        Call<SigninViewModel> signin(@Body Map<String, String> map);

        @POST("userManagement/getUserType")
        Call<Integer> checkUser(@Body User user);

        @POST("userManagement/userSendPasswordSms/2")
        Call<Integer> sendForgotSMS(@Body User user);

        @POST("imiNotification/sendForgotPasswordSms")
        Call<Integer> sendImiForgotSms(@Body User user);
    }

    @Override
    public void signin(final String username, final String password) {
        SigninApi api = WebService.getClient().create(SigninApi.class);
        // Credentials go out as a two-entry body map under the keys username and password.
        Map<String, String> postMap = new HashMap<>();
        postMap.put("username",username);
        postMap.put("password",password);
        Call<SigninViewModel> call = api.signin(postMap);
        call.enqueue(new Callback<SigninViewModel>() {
            @Override
            public void onResponse(Call<SigninViewModel> call, Response<SigninViewModel> response) {
                // Only 200, 401 and 500 are acted on; the two error statuses each use their own
                // string resource and pass the HTTP status itself as the error code.
                switch (response.code()) {
                    case 200:
                        // The token table is cleared before saving, so after a sign-in it holds
                        // exactly the new token; the user table below follows the same rule.
                        if (getDaoSession().getTokenDao().count() > 0){
                            getDaoSession().getTokenDao().deleteAll();
                        }
                        getDaoSession().getTokenDao().save(new Token(response.body().getToken()));
                        User user = new User();
                        user.setAuthorityName(response.body().getAuthorityName());
                        user.setUserType(response.body().getUserType());
                        // The typed username is stored both as username and as phone number,
                        // alongside the password and the authority name and user type taken from
                        // the reply.
                        user.setUsername(username);
                        user.setPassword(password);
                        user.setPhoneNumber(username);
                        if (getDaoSession().getUserDao().count() > 0 ){
                            getDaoSession().getUserDao().deleteAll();
                        }
                        getDaoSession().getUserDao().save(user);
                        // The presenter is told only after both rows are saved, so a view reacting
                        // to success can read the stored user at once through getExistUser.
                        getSigninPeresenter().onSuccess(getContext().getResources().getString(R.string.signinSuccess));
                        break;
                    case 401:
                        getSigninPeresenter().onFailed(401, getContext().getResources().getString(R.string.error401));
                        break;
                    case 500:
                        getSigninPeresenter().onFailed(500, getContext().getResources().getString(R.string.error500));
                        break;
                }
            }

            @Override
            public void onFailure(Call<SigninViewModel> call, Throwable t) {
                // Reached when no HTTP response arrived, such as on a network error; 1000 is
                // passed so the view can tell this apart from real HTTP statuses.
                getSigninPeresenter().onFailed(1000,getContext().getResources().getString(R.string.errorFailed));
            }
        });

    }

    @Override
    public void checkUser(String phoneNumber) {
        SigninApi api = WebService.getClient().create(SigninApi.class);
        User user = new User();
        user.setUsername(phoneNumber);
        Call<Integer> call =api.checkUser(user);
        call.enqueue(new Callback<Integer>() {
            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {
                // A 200 body is a user-type code: 1 and 2 are reported as successful checks
                // carrying that type, 0 and 5 as failed checks with a fixed message.
                if (response.code()  == 200) {
                    if (response.body() == 1){
                        getSigninPeresenter().onSuccessCheckUser(1, "کاربر همراه اولی است.");
                    }else if (response.body() == 2) {
                        getSigninPeresenter().onSuccessCheckUser(2, "کاربر غیر همراه اولی است.");
                    }else if (response.body() == 0){
                        getSigninPeresenter().onFailedCheckUser(0,"کاربر ثبت نشده است.");
                    }else if (response.body() == 5){
                        getSigninPeresenter().onFailedCheckUser(5,"خطای نامشخص سرور.");
                    }
                }else {
                    // For a non-200 status the HTTP code and its reason phrase go to the presenter
                    // unchanged.
                    getSigninPeresenter().onFailedCheckUser(response.code(), response.message());
                }
            }

            @Override
            public void onFailure(Call<Integer> call, Throwable t) {
                getSigninPeresenter().onFailed(1000, getContext().getResources().getString(R.string.errorFailed));

            }
        });
    }

    @Override
    public void sendForgotSMS(String phoneNumber) {
        SigninApi api = WebService.getClient().create(SigninApi.class);
        User user = new User();
        user.setUsername(phoneNumber);
        Call<Integer> call = api.sendForgotSMS(user);
        call.enqueue(new Callback<Integer>() {
            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {
                if (response.code() == 200){
                    //1: success
                    //2: failed, try again
                    //3: invalid phone number
                    //4: user not found
                    //5: sent, but server error
                    //9: failed, try again later
                    if (response.body() == 4){
                        // Codes 2 and 9 give the same retry message but keep their own error
                        // codes, and 5 is reported as a failure even though the message was sent.
                        getSigninPeresenter().onFailedSendForgotSms(4, "کاربر ثبت نشده است.");
                    }else if (response.body() ==  3) {
                        getSigninPeresenter().onFailedSendForgotSms(3, "شماره تلفن همرا نامعتبر است.");
                    }else if (response.body()==9){
                        getSigninPeresenter().onFailedSendForgotSms(9, "پیامک ارسال نشد لطفا کمی بعد تلاش کنید.");

                    }  else if (response.body() == 2){
                        getSigninPeresenter().onFailedSendForgotSms(2, "پیامک ارسال نشد لطفا کمی بعد تلاش کنید.");

                    }else if(response.body()==1){
                        getSigninPeresenter().onSuccessSendForgotSms("پیامک بازیابی رمز عبور برای شما ارسال گردید.");
                    }else if (response.body() == 5){
                        //server error
                        getSigninPeresenter().onFailedSendForgotSms(5,"پیامک ارسال شده اما به دلیل اختلال سرور دوباره تلاش کنید.");
                    }
                }else {
                    getSigninPeresenter().onFailedSendForgotSms(response.code(), response.message());
                }
            }

            @Override
            public void onFailure(Call<Integer> call, Throwable t) {
                getSigninPeresenter().onFailed(1000, getContext().getResources().getString(R.string.errorFailed));
            }
        });
    }

    @Override
    public void sendImiForgotSms(String phoneNumber) {
        SigninApi api = WebService.getClient().create(SigninApi.class);
        User user= new User();
        user.setUsername(phoneNumber);
        Call<Integer> call = api.sendImiForgotSms(user);
        call.enqueue(new Callback<Integer>() {
            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {
                if (response.code() == 200){

                    //0: user not found
                    //1: sms sent
                    //2: sms not sent, try again
                    //3: sms sent, but server error
                    //4: user not found
                    if (response.body() == 0){
                        // Codes 0 and 4 both lead to the same not-registered failure message.
                        getSigninPeresenter().onFailedSendImiForgotSms(0,"کاربر ثبت نشده است.");
                    }else if (response.body() ==1) {
                        getSigninPeresenter().onSuccessSendImiForgotSms("پیامک بازیابی رمز عبور ارسال گردید.");
                    }else if (response.body() == 2){
                        getSigninPeresenter().onFailedSendImiForgotSms(2, "پیامک ارسال نشد لطفا دوباره تلاش کنید.");
                    }else if(response.body() == 3){
                        getSigninPeresenter().onFailedSendImiForgotSms(3, "پیامک ارسال شده اما به دلیل اختلال سرور دوباره تلاش کنید.");
                    }else if (response.body() == 4){
                        getSigninPeresenter().onFailedSendImiForgotSms(0, "کاربر ثبت نشده است.");
                    }
                }else {
                    getSigninPeresenter().onFailedSendImiForgotSms(response.code(), response.message());
                }
            }

            @Override
            public void onFailure(Call<Integer> call, Throwable t) {
                getSigninPeresenter().onFailed(1000,getContext().getResources().getString(R.string.errorFailed));
            }
        });
    }

    @Override
    public Boolean userExist() {
        // True when the user table holds at least one row; after a sign-in it holds exactly one,
        // the signed-in account.
        if (daoSession.getUserDao().count() > 0){
        return true;
        }else
        return false;
    }

    @Override
    public User getExistUser() {
        // Returns the first stored user; the table must not be empty, so check userExist first,
        // since get(0) on an empty list throws IndexOutOfBoundsException.
        return daoSession.getUserDao().loadAll().get(0);
    }

}
