/*
 * Shows the subscription packets the server returns and starts their purchase. onCreate sends the
 * first stored token to the packet endpoint and hands the returned list to an AdapterSubscribe
 * bound to the RecyclerView, while a tap on the top view opens a fixed information dialog. The
 * static callPay and callOTP send a payment or OTP push request. On every outcome they dismiss
 * AdapterSubscribe's static progress and dialog, then open the returned URL, start OtpConfirmation
 * or show a right-to-left snackbar, so both fields must be set when a response arrives.
 */
package ir.prileto.newavavanava.subscribe;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ir.prileto.newavavanava.R;
import ir.prileto.newavavanava.enums.ProductType;
import ir.prileto.newavavanava.model.DaoSession;
import ir.prileto.newavavanava.model.Token;
import ir.prileto.newavavanava.tools.DbHelper;
import ir.prileto.newavavanava.tools.WebService;
import ir.prileto.newavavanava.viewModel.ModelPushRequestOtp;
import ir.prileto.newavavanava.viewModel.ModelPushRequestOtpRespones;
import ir.prileto.newavavanava.viewModel.Packet;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class Subscribe extends AppCompatActivity {
    private RecyclerView recOTP;
    private AdapterSubscribe adapterSubscribe;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Starts empty so the field is never null; a successful packet response replaces it with the
     * response body.
     */
    private List<Packet> packetList = new ArrayList<>();
    private DaoSession daoSession;
    /**
     * loading is hidden once the packet request finishes, whether it succeeded, returned another
     * status or failed.
     */
    private RelativeLayout top,loading;
    /**
     * Root layout that the Snackbar messages from onCreate's callbacks attach to.
     */
    private LinearLayout parentSubscribe;

    /**
     * Retrofit service declaration. onCreate and callPay build it on WebService.getClient(), while
     * callOTP builds it on WebService.getOtpClient(), so each relative path resolves against the
     * base URL of whichever client was used.
     */
    private interface PacketApi {
        @GET("packet")
        Call<List<Packet>> getPacket(@Header("Authorization") String authorization);

        /**
         * Sends the packet id, username and transaction type as query parameters; callPay reads
         * the resulting Map for its "url" entry.
         */
        @POST("pay")
        Call<Map<String, String>> payment(@Header("Authorization") String authorization
                , @Query("productId") long id
                , @Query("username") String username
                , @Query("transactionType") ProductType productType
        );

        /**
         * The query string is fixed in the relative path, and the request model is sent as the
         * body through the OTP client's converter.
         */
        @POST("Push?username=USERNAME_PLACEHOLDER&password=PASSWORD_PLACEHOLDER")
        Call<ModelPushRequestOtpRespones> OTP(@Body ModelPushRequestOtp packet);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscribe);
        loading = findViewById(R.id.response);
        top = findViewById(R.id.top);
        parentSubscribe = findViewById(R.id.ParentSubscribe);
        // Opens the DAO session for the database named "prileto"; its Token table supplies the
        // Authorization header below.
        daoSession = DbHelper.dbHelper(getApplicationContext(), "prileto");
        // Built here but attached to the RecyclerView only once packets arrive.
        layoutManager = new LinearLayoutManager(getApplicationContext());
        recOTP = findViewById(R.id.recOTP);
        top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on every tap, so nothing carries over between openings.
                final Dialog dialog = new Dialog(Subscribe.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.custom_dialog_album_info);
                // Transparent window background so only the layout's own drawing shows, not the
                // default dialog frame.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                        Color.TRANSPARENT));
                TextView text = dialog.findViewById(R.id.text_info);
                TextView text2 = dialog.findViewById(R.id.info_dialog);
                // Both texts are set in code rather than in the layout, and the body text colour
                // is forced to near-black.
                text2.setText("\u0631\u0627\u0647\u0646\u0645\u0627\u06cc \u062e\u0631\u06cc\u062f \u0628\u0633\u062a\u0647");
                text.setTextColor(Color.parseColor("#111111"));
                text.setText("\u0627\u0639\u0636\u0627\u064a \u0645\u062d\u062a\u0631\u0645 \u0622\u0648\u0627 \u0648 \u0646\u0648\u0627\n\n\u067e\u0633 \u0627\u0632 \u0627\u0633\u062a\u0642\u0628\u0627\u0644 \u0628\u064a \u0646\u0638\u064a\u0631 \u0643\u0627\u0631\u0628\u0631\u0627\u0646 \u06af\u0631\u0627\u0645\u064a \u0627\u0632 \u0627\u0646\u062a\u0634\u0627\u0631 \u0647\u0645\u0632\u0645\u0627\u0646 \u0622\u0644\u0628\u0648\u0645 \u0647\u0627\u064a \u062c\u062f\u064a\u062f \u0645\u0648\u0633\u064a\u0642\u064a \u0648 \u062f\u0631\u062e\u0648\u0627\u0633\u062a \u0645\u0643\u0631\u0631 \u0627\u0639\u0636\u0627 \u0628\u0631\u0627 \u0627\u0646 \u0634\u062f\u064a\u0645 \u062a\u0627 \u0628\u062e\u0634 \u0627\u0634\u062a\u0631\u0627\u0643 \u0645\u0648\u0633\u064a\u0642\u064a \u0631\u0627 \u0631\u0627\u0647 \u0627\u0646\u062f\u0627\u0632\u064a \u0646\u0645\u0627\u0626\u064a\u0645 . \n\n\u0661- \u0634\u0645\u0627 \u0645\u064a \u062a\u0648\u0627\u0646\u064a\u062f \u0628\u0627 \u0627\u0646\u062a\u062e\u0627\u0628 \u0645\u062f\u062a \u0639\u0636\u0648\u064a\u062a \u0627\u0632 \u064a\u0643\u0645\u0627\u0647 \u062a\u0627 \u064a\u0643\u0633\u0627\u0644 \u0628\u0647 \u062a\u0645\u0627\u0645\u064a \u0622\u0644\u0628\u0648\u0645 \u0645\u0648\u0633\u064a\u0642\u064a ( \u0665 \u0647\u0632\u0627\u0631 \u0622\u0644\u0628\u0648\u0645 ) \u0648 \u0646\u064a\u0632 \u0622\u0644\u0628\u0648\u0645 \u0647\u0627\u064a \u062c\u062f\u064a\u062f \u0645\u0648\u0633\u064a\u0642\u064a \u0647\u0645\u0632\u0645\u0627\u0646 \u0628\u0627 \u0627\u0648\u0644\u064a\u0646 \u0627\u0646\u062a\u0634\u0627\u0631 \u0631\u0633\u0645\u064a \u062f\u0633\u062a\u0631\u0633\u064a \u062f\u0627\u0634\u062a\u0647 \u0648 \u0628\u0635\u0648\u0631\u062a \u0646\u0627\u0645\u062d\u062f\u0648\u062f \u0627\u0632 \u0622\u0646\u0647\u0627 \u0627\u0633\u062a\u0641\u0627\u062f\u0647 \u0646\u0645\u0627\u0626\u064a\u062f.\n\n\u0662- \u062f\u0631 \u0635\u0648\u0631\u062a\u064a \u0643\u0647 \u0627\u0632 \u0628\u0633\u062a\u0647 \u0627\u064a \u0627\u0633\u062a\u0641\u0627\u062f\u0647 \u0645\u064a \u0643\u0646\u064a\u062f \u062f\u0631 \u0635\u0648\u0631\u062a \u062e\u0631\u064a\u062f \u0628\u0633\u062a\u0647 \u062c\u062f\u064a\u062f \u060c\u0645\u062f\u062a \u0627\u0646 \u0627\u0632 \u0632\u0645\u0627\u0646 \u0627\u062a\u0645\u0627\u0645 \u0628\u0633\u062a\u0647 \u0642\u0628\u0644\u064a \u0645\u062d\u0627\u0633\u0628\u0647 \u062e\u0648\u0627\u0647\u062f \u0634\u062f.\n\n\u0663- \u0686\u0646\u0627\u0646\u0686\u0647 \u062f\u0631 \u0647\u0631 \u0645\u0631\u062d\u0644\u0647 \u0627\u064a \u0627\u0632 \u062e\u0631\u064a\u062f \u064a\u0627 \u0627\u0633\u062a\u0641\u0627\u062f\u0647 \u0628\u0627 \u0645\u0634\u0643\u0644\u064a \u0645\u0648\u0627\u062c\u0647 \u0634\u062f\u064a\u062f \u060c \u0627\u0632 \u0637\u0631\u064a\u0642 \u062a\u0644\u06af\u0631\u0627\u0645 \u0633\u0631\u0648\u064a\u0633 \u0628\u0627 \u0645\u0627 \u062a\u0645\u0627\u0633 \u0628\u06af\u064a\u0631\u064a\u062f \u0648 \u064a\u0627 \u0645\u0634\u0643\u0644 \u0631\u0627 \u0628\u0627 \u062f\u0631\u062c \u0634\u0645\u0627\u0631\u0647 \u062a\u0644\u0641\u0646 \u0639\u0636\u0648\u064a\u062a \u0627\u0637\u0644\u0627\u0639 \u062f\u0647\u064a\u062f .\n\n\u0628\u0627 \u0633\u067e\u0627\u0633 - \u062a\u064a\u0645 \u0622\u0648\u0627 \u0648 \u0646\u0648\u0627\n\n\u0644\u06cc\u0646\u06a9 \u062a\u0644\u06af\u0631\u0627\u0645 \u0622\u0648\u0627 \u0648 \u0646\u0648\u0627 : https://t.me/example_channel");
                dialog.show();
            }
        });
        PacketApi api = WebService.getClient().create(PacketApi.class);
        // Precondition: at least one Token row must be stored, since get(0) on an empty list
        // throws; only the first row's token is sent. The call is asynchronous, and on Android
        // Retrofit delivers its callback on the main thread, so views can be touched directly.
        api.getPacket(daoSession.getTokenDao().loadAll().get(0).getToken()).enqueue(new Callback<List<Packet>>() {
            @Override
            public void onResponse(Call<List<Packet>> call, Response<List<Packet>> response) {
                // Only status 200 counts as success. Any other code, including other 2xx codes,
                // falls to the default branch and shows the HTTP status message.
                switch (response.code()) {
                    case 200: {
                        // Clearing empties the previous list object before the field is pointed at
                        // the new body.
                        packetList.clear();
                        loading.setVisibility(View.GONE);
                        packetList = response.body();
                        // A fresh adapter is created for every successful load and is given the
                        // activity and the parent layout along with the packets.
                        adapterSubscribe = new AdapterSubscribe(packetList, getApplicationContext(), Subscribe.this,parentSubscribe);
                        recOTP.setAdapter(adapterSubscribe);
                        recOTP.setLayoutManager(layoutManager);
                        recOTP.setHasFixedSize(true);
                        adapterSubscribe.notifyDataSetChanged();
                        break;
                    }
                    default: {
                        loading.setVisibility(View.GONE);
                        showMessage(parentSubscribe, response.message());
                        break;
                    }
                }
            }

            @Override
            public void onFailure(Call<List<Packet>> call, Throwable t) {
                // Reached on network or response-conversion errors, not on non-200 statuses, which
                // onResponse handles.
                loading.setVisibility(View.GONE);
                showMessage(parentSubscribe, getString(R.string.errorFailed));
            }
        });
    }


    /**
     * Static, so it can be called without an instance of this activity. The caller passes the
     * activity used to start the viewer and the layout that snackbars attach to, and a new service
     * is created from the shared client on each call.
     */
    public static void callPay(String authorization, long id, String username, ProductType productType, final Activity activity, final LinearLayout parent) {
        Call<Map<String, String>> responseCall
                = WebService.getClient().create(PacketApi.class)
                .payment(authorization, id, username, productType);

        responseCall.enqueue(new Callback<Map<String, String>>() {
            @Override
            public void onResponse(Call<Map<String, String>> call, Response<Map<String, String>> response) {
                switch (response.code()) {
                    case 200: {
                        // Dismissing before startActivity means the purchase dialog is already
                        // gone when the user comes back from the opened page.
                        AdapterSubscribe.progress.dismiss();
                        AdapterSubscribe.dialog.dismiss();
                        // On 200 the body must hold a "url" entry. It is opened with ACTION_VIEW,
                        // which lets the system pick a handler such as a browser.
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(response.body().get("url")));
                        activity.startActivity(intent);
                        break;
                    }
                    default: {
                        AdapterSubscribe.progress.dismiss();
                        AdapterSubscribe.dialog.dismiss();
                        Snackbar snackbar = Snackbar.make(parent, response.message(), Snackbar.LENGTH_LONG);
                        // setLayoutDirection exists only from API 17 (JELLY_BEAN_MR1), so on older
                        // devices the snackbar keeps its default direction.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            TextView txtv = snackbar.getView().findViewById(android.support.design.R.id.snackbar_text);
                            txtv.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                        }
                        snackbar.show();
                        break;
                    }
                }
            }

            @Override
            public void onFailure(Call<Map<String, String>> call, Throwable t) {
                AdapterSubscribe.progress.dismiss();
                AdapterSubscribe.dialog.dismiss();
                // The exception's message is shown as it is.
                Snackbar snackbar = Snackbar.make(parent, t.getMessage(), Snackbar.LENGTH_LONG);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    TextView txtv = snackbar.getView().findViewById(android.support.design.R.id.snackbar_text);
                    txtv.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                }
                snackbar.show();
            }
        });
    }

    /**
     * Builds the OTP push request from the arguments and routes the result by the body's status
     * string. id is only passed on to OtpConfirmation as "packetId"; because it is a boxed Long, a
     * null id becomes the string "null" through String.valueOf.
     */
    public static void callOTP(String cellPhoneNumber, int serviceId, int chargeCodeNumber, int price, String cpUniqueToken, String description, String content, final Activity activity, final LinearLayout parent, Long id) {
        // Uses the separate OTP client, so the "Push" path resolves against that client's base URL
        // rather than the packet server's.
        final PacketApi api = WebService.getOtpClient().create(PacketApi.class);
        ModelPushRequestOtp data = new ModelPushRequestOtp();
        data.setCellPhoneNumber(cellPhoneNumber);
        data.setServiceId(serviceId);
        data.setChargeCodeNumber(chargeCodeNumber);
        data.setPrice(price);
        data.setCpUniqueToken(cpUniqueToken);
        data.setDescription(description);
        data.setContent(content);
        api.OTP(data).enqueue(new Callback<ModelPushRequestOtpRespones>() {
            @Override
            public void onResponse(Call<ModelPushRequestOtpRespones> call, Response<ModelPushRequestOtpRespones> response) {
                switch (response.code()) {
                    case 200: {
                        // Status "2" is the only branch that continues the flow. It opens
                        // OtpConfirmation with the token and otpTransactionId taken from the
                        // response body, not from the arguments, plus the packet id.
                        if (response.body().getStatus().equals("2")) {
                            AdapterSubscribe.progress.dismiss();
                            AdapterSubscribe.dialog.dismiss();
                            Bundle bundle = new Bundle();
                            bundle.putString("token", response.body().getCpUniqueToken());
                            bundle.putString("otpTransactionId", response.body().getOtpTransactionId());
                            bundle.putString("packetId", String.valueOf(id));
                            Intent intent = new Intent(activity, OtpConfirmation.class);
                            intent.putExtras(bundle);
                            activity.startActivity(intent);
                        } else if (response.body().getStatus().equals("0")) {
                            AdapterSubscribe.progress.dismiss();
                            AdapterSubscribe.dialog.dismiss();
                            Snackbar snackbar = Snackbar.make(parent, "\u0648\u0636\u0639\u06cc\u062a \u0646\u0627\u0645\u0634\u062e\u0635 \u0644\u0637\u0641\u0627 \u06a9\u0645\u06cc \u0628\u0639\u062f \u0627\u0645\u062a\u062d\u0627\u0646 \u06a9\u0646\u06cc\u062f", Snackbar.LENGTH_LONG);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                TextView txtv = snackbar.getView().findViewById(android.support.design.R.id.snackbar_text);
                                txtv.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                            }
                            snackbar.show();
                        } else if (response.body().getStatus().equals("3")) {
                            AdapterSubscribe.progress.dismiss();
                            AdapterSubscribe.dialog.dismiss();
                            Snackbar snackbar = Snackbar.make(parent, "\u0627\u0631\u0633\u0627\u0644 \u067e\u06cc\u0646 \u062c\u0647\u062a \u0634\u0627\u0631\u0698", Snackbar.LENGTH_LONG);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                TextView txtv = snackbar.getView().findViewById(android.support.design.R.id.snackbar_text);
                                txtv.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                            }
                            snackbar.show();
                        } else if (response.body().getStatus().equals("11")) {
                            AdapterSubscribe.progress.dismiss();
                            AdapterSubscribe.dialog.dismiss();
                            Snackbar snackbar = Snackbar.make(parent, "\u0645\u0648\u062c\u0648\u062f\u06cc \u062d\u0633\u0627\u0628 \u06a9\u0627\u0641\u06cc \u0646\u0645\u06cc \u0628\u0627\u0634\u062f", Snackbar.LENGTH_LONG);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                TextView txtv = snackbar.getView().findViewById(android.support.design.R.id.snackbar_text);
                                txtv.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                            }
                            snackbar.show();
                        } else if (response.body().getStatus().equals("5")) {
                            AdapterSubscribe.progress.dismiss();
                            AdapterSubscribe.dialog.dismiss();
                            Snackbar snackbar = Snackbar.make(parent, "\u0634\u0645\u0627\u0631\u0647 \u0645\u0648\u0628\u0627\u06cc\u0644 \u0628\u0631\u0627\u06cc \u0647\u0645\u0631\u0627\u0647 \u0627\u0648\u0644 \u0645\u0639\u062a\u0628\u0631 \u0646\u0645\u06cc \u0628\u0627\u0634\u062f", Snackbar.LENGTH_LONG);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                TextView txtv = snackbar.getView().findViewById(android.support.design.R.id.snackbar_text);
                                txtv.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                            }
                            snackbar.show();
                        } else {
                            AdapterSubscribe.progress.dismiss();
                            AdapterSubscribe.dialog.dismiss();
                            showMessage(parent, "\u0648\u0636\u0639\u06cc\u062a \u0646\u0627\u0645\u0634\u062e\u0635 \u0644\u0637\u0641\u0627 \u06a9\u0645\u06cc \u0628\u0639\u062f \u0627\u0645\u062a\u062d\u0627\u0646 \u06a9\u0646\u06cc\u062f");
                        }
                        break;
                    }
                    // Non-200 HTTP codes never reach the status check and show the HTTP status
                    // message instead.
                    default: {
                        AdapterSubscribe.progress.dismiss();
                        AdapterSubscribe.dialog.dismiss();
                        showMessage(parent, response.message());
                        break;
                    }
                }
            }

            @Override
            public void onFailure(Call<ModelPushRequestOtpRespones> call, Throwable t) {
                // Network or conversion failures also close both AdapterSubscribe dialogs before
                // showing the exception message.
                AdapterSubscribe.progress.dismiss();
                AdapterSubscribe.dialog.dismiss();
                Snackbar snackbar = Snackbar.make(parent, t.getMessage(), Snackbar.LENGTH_LONG);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    TextView txtv = snackbar.getView().findViewById(android.support.design.R.id.snackbar_text);
                    txtv.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                }
                snackbar.show();
            }
        });
    }

    /**
     * Shared helper that builds a long snackbar on parent and sets its text view to right-to-left
     * where the platform supports it. The inline snackbars in the callbacks repeat these same
     * steps.
     */
    private static void showMessage(View parent, String message) {
        Snackbar snackbar = Snackbar.make(parent, message, Snackbar.LENGTH_LONG);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            TextView txtv = snackbar.getView().findViewById(android.support.design.R.id.snackbar_text);
            txtv.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        snackbar.show();
    }

    /**
     * Runs every time the activity returns to the foreground, including after the page or the
     * OtpConfirmation screen started above is left.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AdapterSubscribe.flag = 0;
    }
}
