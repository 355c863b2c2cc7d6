/*
 * Screen where the user enters an OTP code and a packet purchase is completed in two network
 * steps. The launching intent's extras supply the token, packet id and OTP transaction id, and may
 * prefill the code. Submit first posts a charge confirmation through the OTP client; only status 2
 * goes on to callActiveOtp, which reports the code and transaction id to pay/otp through the
 * regular WebService client. One progress dialog, created on submit, spans both steps and is
 * dismissed in the handled outcomes. Messages appear mostly as Snackbars over relOtp.
 */
package ir.prileto.newavavanava.subscribe;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ir.prileto.newavavanava.R;
import ir.prileto.newavavanava.model.DaoSession;
import ir.prileto.newavavanava.tools.DbHelper;
import ir.prileto.newavavanava.tools.WebService;
import ir.prileto.newavavanava.viewModel.ModelRequestOtp2;
import ir.prileto.newavavanava.viewModel.ModelRequestOtp2Response;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class OtpConfirmation extends AppCompatActivity {
    private TextView confirmDescription;
    private EditText otpCode;
    private Button submitOtp;
    private RelativeLayout relOtp;
    private Bundle bundle;
    /**
     * Extras read in viewContent: token goes into the charge request, packetId into activation,
     * and transactionId into both.
     */
    private String token,packetId,transactionId;
    /**
     * Two endpoints used through different Retrofit clients: otpConfirmation is created from
     * WebService.getOtpClient, activatingOtp from WebService.getClient.
     */
    private interface OtpConfirmationApi{
        /**
         * Charge confirmation; the body carries service id, phone number, transaction id, entered
         * PIN, token and content.
         */
        @POST("Charge?username=EXAMPLE_USER&password=PASSWORD_PLACEHOLDER")
        Call<ModelRequestOtp2Response> otpConfirmation(@Body ModelRequestOtp2 request);

        /**
         * Activation: the stored token goes in the Authorization header and the rest as query
         * parameters, and the reply is a bare Boolean.
         */
        @POST("pay/otp")
        Call<Boolean> activatingOtp(@Header("Authorization") String authorization,
                                    @Query("username") String username,
                                    @Query("packetId") String packetId,
                                    @Query("authority") String authority,
                                    @Query("issueTracking") String issueTracking);
    }
    /**
     * Created on each non-empty submit, dismissed by callActiveOtp and shown again by its retry
     * dialog, so callActiveOtp relies on a submit having run first.
     */
    private ProgressDialog progress;
    /**
     * Opened in viewContent; its first user and token rows supply the phone number, the user name
     * and the Authorization value.
     */
    private DaoSession daoSession;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp_confirmation);
        viewContent();
    }

    /**
     * Runs after setContentView in onCreate, since it looks up views from that layout.
     */
    private void viewContent() {
        daoSession = DbHelper.dbHelper(getApplicationContext(), "prileto");
        bundle=getIntent().getExtras();
        confirmDescription= (TextView) findViewById(R.id.confirmDescription);
        otpCode= (EditText) findViewById(R.id.otpCode);
        submitOtp= (Button) findViewById(R.id.submitOtp);
        relOtp= (RelativeLayout) findViewById(R.id.relOtp);
        // These reads need extras on the launching Intent; getExtras returns null when none were
        // added.
        token=bundle.getString("token");
        packetId=bundle.getString("packetId");
        transactionId=bundle.getString("otpTransactionId");
        if (bundle != null) {
            // Prefills the code field from the sms_str extra, when the intent has one.
            otpCode.setText(bundle.getString("sms_str"));
        }
        submitOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty code only shows a prompt, and no request is sent.
                if(otpCode.getText().toString().equals("")){
                    Snackbar snack = Snackbar.make(relOtp, "لطفا کد تایید را وارد نمایید", Snackbar.LENGTH_LONG);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        TextView textView = (TextView) snack.getView().findViewById(android.support.design.R.id.snackbar_text);
                        textView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                    }
                    snack.show();
                }
                else {
                    // The spinner goes up before the request and stays until a handled outcome
                    // dismisses it.
                    progress = new ProgressDialog(OtpConfirmation.this);
                    progress.setMessage("درحال بارگذاری ...");
                    progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progress.setIndeterminate(true);
                    progress.setCancelable(false);
                    progress.show();
                    OtpConfirmationApi confirmation = WebService.getOtpClient().create(OtpConfirmationApi.class);
                    ModelRequestOtp2 otp = new ModelRequestOtp2();
                    // Service id 2315 and content 1111 match the values AdapterSubscribe passes to
                    // callOTP; the cell phone number is the first stored user name.
                    otp.setServiceId(2315);
                    otp.setCellPhoneNumber(daoSession.getUserDao().loadAll().get(0).getUsername());
                    otp.setOtpTransactionId(transactionId);
                    // The typed code is sent as the PIN and is reused later as the authority in
                    // activation.
                    otp.setTransactionPIN(otpCode.getText().toString());
                    otp.setCpUniqueToken(token);
                    otp.setContent("1111");
                    confirmation.otpConfirmation(otp).enqueue(new Callback<ModelRequestOtp2Response>() {
                        @Override
                        public void onResponse(Call<ModelRequestOtp2Response> call, Response<ModelRequestOtp2Response> response) {
                            // Only a 200 reply's body is examined, and it must be non-null, since
                            // getStatus is called on it.
                            if (response.code() == 200) {
                                // Status 2 moves on to activation and leaves the spinner up for
                                // that call; the user name, packet id, typed code and transaction
                                // id become username, packetId, authority and issueTracking.
                                if (response.body().getStatus().equals("2")){
                                    callActiveOtp(daoSession.getUserDao().loadAll().get(0).getUsername(),packetId,otpCode.getText().toString(),transactionId);
                                }
                                else if (response.body().getStatus().equals("0")){
                                    progress.dismiss();
                                    Snackbar snack = Snackbar.make(relOtp, "وضعیت نامشخص لطفا کمی بعد امتحان کنید", Snackbar.LENGTH_LONG);
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                        TextView textView = (TextView) snack.getView().findViewById(android.support.design.R.id.snackbar_text);
                                        textView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                                    }
                                    snack.show();
                                }
                                else if (response.body().getStatus().equals("3")){
                                    progress.dismiss();
                                    Snackbar snack = Snackbar.make(relOtp, "ارسال پین جهت شارژ", Snackbar.LENGTH_LONG);
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                        TextView textView = (TextView) snack.getView().findViewById(android.support.design.R.id.snackbar_text);
                                        textView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                                    }
                                    snack.show();
                                }
                                else if (response.body().getStatus().equals("11")){
                                    progress.dismiss();
                                    Snackbar snack = Snackbar.make(relOtp, "موجودی حساب کافی نمی باشد", Snackbar.LENGTH_LONG);
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                        TextView textView = (TextView) snack.getView().findViewById(android.support.design.R.id.snackbar_text);
                                        textView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                                    }
                                    snack.show();
                                }
                                else if (response.body().getStatus().equals("28")){
                                    progress.dismiss();
                                    Snackbar snack = Snackbar.make(relOtp, "شناسه اختصاصی عملیات یا شناسه اختصاصی درخواست اشتباه است", Snackbar.LENGTH_LONG);
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                        TextView textView = (TextView) snack.getView().findViewById(android.support.design.R.id.snackbar_text);
                                        textView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                                    }
                                    snack.show();
                                }
                            }
                            else {
                                // For a non-200 reply, the HTTP reason phrase from
                                // response.message() is shown.
                                progress.dismiss();
                                Snackbar snack = Snackbar.make(relOtp, response.message(), Snackbar.LENGTH_LONG);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                    TextView textView = (TextView) snack.getView().findViewById(android.support.design.R.id.snackbar_text);
                                    textView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                                }
                                snack.show();
                            }
                        }

                        @Override
                        public void onFailure(Call<ModelRequestOtp2Response> call, Throwable t) {
                            // On a network or conversion failure, the throwable's message is
                            // shown.
                            progress.dismiss();
                            Snackbar snack = Snackbar.make(relOtp, t.getMessage(), Snackbar.LENGTH_LONG);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                TextView textView = (TextView) snack.getView().findViewById(android.support.design.R.id.snackbar_text);
                                textView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                            }
                            snack.show();
                        }
                    });
                }
            }
        });
    }

    /**
     * Second step after a status 2 charge reply; it needs progress already created and at least
     * one stored token row and one stored user row.
     */
    public void callActiveOtp(final String username, final String packetId, final String authority, final String issueTracking){
        // Built from getClient rather than getOtpClient, so pay/otp resolves against that client's
        // base URL.
        WebService.getClient().create(OtpConfirmationApi.class).activatingOtp(daoSession.getTokenDao().loadAll().get(0).getToken(),username,packetId,authority,issueTracking).enqueue(new Callback<Boolean>() {
            @Override
            public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                // Replies other than 200 match no branch here.
                if (response.code() == 200){
                    // A true body means success; the Boolean is unboxed, so a 200 reply with no
                    // body would throw here.
                    if(response.body()){
                        progress.dismiss();
                        Snackbar snack = Snackbar.make(relOtp, "بسته شما با موفقیت خریداری شد", Snackbar.LENGTH_LONG);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            TextView textView = (TextView) snack.getView().findViewById(android.support.design.R.id.snackbar_text);
                            textView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                        }
                        snack.show();
                    }
                    else {
                        // On false, a non-cancelable alert offers only a retry button, so the user
                        // leaves it only by retrying.
                        progress.dismiss();
                        AlertDialog.Builder builder = new AlertDialog.Builder(OtpConfirmation.this);
                        builder.setMessage("اتصال با سرور آوا و نوا با مشکل مواجه شده لطفا دوباره تلاش کنید")
                                .setCancelable(false)
                                .setPositiveButton("تلاش دوباره", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Retry re-reads the stored user name and the typed code,
                                        // reuses the packetId argument and the transactionId
                                        // field, then shows the same spinner again.
                                        callActiveOtp(daoSession.getUserDao().loadAll().get(0).getUsername(),packetId,otpCode.getText().toString(),transactionId);
                                        progress.show();
                                    }
                                });
                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                }
            }

            @Override
            public void onFailure(Call<Boolean> call, Throwable t) {
                // A failure shows the errorFailed string resource rather than the throwable's
                // text.
                progress.dismiss();
                Snackbar snack = Snackbar.make(relOtp, getApplicationContext().getResources().getString(R.string.errorFailed), Snackbar.LENGTH_LONG);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    TextView textView = (TextView) snack.getView().findViewById(android.support.design.R.id.snackbar_text);
                    textView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                }
                snack.show();
            }
        });
    }
}
