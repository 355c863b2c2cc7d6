/*
 * Binds a list of Packet items to row_subscribe cards showing a color, price and duration, and
 * turns a card tap into a payment dialog. A packet priced exactly 50000 offers two rows, MCI and
 * Shetab, whose taps set the static flag; the pay button then starts Subscribe.callOTP for flag 1
 * or Subscribe.callPay for flag 2. Any other price hides the MCI row, and its pay button goes
 * straight to callPay. User name and token come from the first rows of the local database opened
 * through DbHelper. Each accepted pay tap puts up a non-cancelable spinner held in the static
 * progress field.
 */
package ir.prileto.newavavanava.subscribe;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ir.prileto.newavavanava.R;
import ir.prileto.newavavanava.enums.ProductType;
import ir.prileto.newavavanava.model.DaoSession;
import ir.prileto.newavavanava.tools.DbHelper;
import ir.prileto.newavavanava.viewModel.Packet;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class AdapterSubscribe extends RecyclerView.Adapter<ViewHolderSubscribe> {

    /**
     * Spinner shown after a pay tap; being static, one reference is shared by every adapter
     * instance, and each pay tap overwrites it with a new dialog.
     */
    public static ProgressDialog progress;
    private List<Packet> packetList;
    private Context context;
    private Activity activity;
    /**
     * Payment choice in the 50000 dialog: 1 after tapping the MCI row, 2 after the Shetab row, and
     * any other value means nothing chosen. It is static and never reset here, so a choice keeps
     * its value across dialogs and adapter instances.
     */
    public static int flag;
    /**
     * Parent view that anchors Snackbars here and is passed on to the Subscribe calls.
     */
    private LinearLayout layout;

    /**
     * Reopened on every card tap, then read by the pay handlers for the token and the user name.
     */
    private DaoSession daoSession;
    /**
     * Payment dialog from the latest card tap; each tap replaces this reference.
     */
    static Dialog dialog;

    public AdapterSubscribe(List<Packet> packetList, Context context, Activity activity, LinearLayout layout) {
        this.packetList = packetList;
        this.context = context;
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public ViewHolderSubscribe onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_subscribe, parent, false);
        return new ViewHolderSubscribe(view);
    }

    @Override
    public void onBindViewHolder(ViewHolderSubscribe holder, final int position) {
        final Packet packet = packetList.get(position);
        // The packet description is used as a color string, so it must parse as one, such as
        // #RRGGBB, or parseColor throws.
        holder.colorOTP.setBackgroundColor(Color.parseColor(packet.getDescription()));
        // Price is divided by 10 before the toman label; with an integer price, 50000 shows as
        // 5000.
        holder.price.setText(packet.getPrice() / 10 + " " + "تومان");
        holder.duration.setText(packet.getDuration() + " " + "ماهه");
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A fresh dialog is built on every tap, so the listeners below close over this
                // packet only.
                dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.custom_dialog_payment);

                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                RelativeLayout mciLayout= (RelativeLayout) dialog.findViewById(R.id.relMCI);
                final RelativeLayout shetabLayout= (RelativeLayout) dialog.findViewById(R.id.relShetab);
                final CardView payButton= (CardView) dialog.findViewById(R.id.continuee);
                final TextView txtMCI= (TextView) dialog.findViewById(R.id.txtMCI);
                final TextView txtShetab= (TextView) dialog.findViewById(R.id.txtShetab);
                final CheckBox checkBoxMci= (CheckBox) dialog.findViewById(R.id.checkMci);
                final CheckBox checkBoxZarrin= (CheckBox) dialog.findViewById(R.id.checkZarrinpal);

                // The check boxes only mirror the row choice; taps go to the surrounding rows,
                // whose listeners set them.
                checkBoxMci.setClickable(false);
                checkBoxZarrin.setClickable(false);

                // The pay handlers call loadAll().get(0) on this session's token and user tables,
                // so both tables need at least one row, or get throws.
                daoSession = DbHelper.dbHelper(activity, "prileto");

                // Any price other than 50000 leaves only the Shetab option, drawn as selected, and
                // its pay button calls callPay without reading flag.
                if(packet.getPrice()!=50000){
                    mciLayout.setVisibility(View.GONE);
                    txtShetab.setTextColor(Color.parseColor("#111111"));
                    checkBoxZarrin.setVisibility(View.GONE);
                    payButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                                // Arguments: the first stored token, the packet id, the first
                                // stored user name and the PACKET product type, plus the activity
                                // and layout for feedback.
                                Subscribe.callPay(daoSession.getTokenDao().loadAll().get(0).getToken(),packet.getId(),daoSession.getUserDao().loadAll().get(0).getUsername(), ProductType.PACKET,activity,layout);
                                // The spinner starts after callPay is issued; setCancelable(false)
                                // keeps back presses and outside touches from closing it.
                                progress = new ProgressDialog(activity);
                                progress.setMessage("در حال اتصال به درگاه پرداخت");
                                progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                progress.setIndeterminate(true);
                                progress.setCancelable(false);
                                progress.show();
                        }
                    });
                }

                // At exactly 50000 both rows are live, and the user must pick one before the pay
                // button does anything.
                if(packet.getPrice()==50000){
                    mciLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Dark text and a checked box mark the chosen row, grey text and a
                            // cleared box the other; the Shetab listener below is the mirror
                            // image.
                            txtMCI.setTextColor(Color.parseColor("#111111"));
                            txtShetab.setTextColor(Color.parseColor("#6c6c6c"));
                            checkBoxMci.setChecked(true);
                            checkBoxZarrin.setChecked(false);
                            flag=1;
                        }
                    });
                    shetabLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            txtMCI.setTextColor(Color.parseColor("#6c6c6c"));
                            txtShetab.setTextColor(Color.parseColor("#111111"));
                            checkBoxMci.setChecked(false);
                            checkBoxZarrin.setChecked(true);
                            flag=2;
                        }
                    });
                    payButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Request id for the OTP call: a 15-character timestamp in
                            // yyyyMMdd_HHmmss form followed by the device id.
                            DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
                            Calendar cal = Calendar.getInstance();
                            String date= dateFormat.format(cal.getTime());
                            TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
                            // Without READ_PHONE_STATE the device id can't be read, so the tap
                            // returns with no request and no message.
                            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                                return;
                            }
                            if(flag==1) {
                                // The user name, fixed numbers and strings, the timestamped id and
                                // the packet id go to callOTP; the same 2315 and 1111 reappear in
                                // OtpConfirmation's confirm request.
                                Subscribe.callOTP(daoSession.getUserDao().loadAll().get(0).getUsername(), 2315, 2, 50000, date + telephonyManager.getDeviceId(), "prileto", "1111", activity, layout, packet.getId());
                                progress = new ProgressDialog(activity);
                                progress.setMessage("در حال دریافت داده ها");
                                progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                progress.setIndeterminate(true);
                                progress.setCancelable(false);
                                progress.show();
                            }
                            else if(flag==2) {
                                Subscribe.callPay(daoSession.getTokenDao().loadAll().get(0).getToken(),packet.getId(),daoSession.getUserDao().loadAll().get(0).getUsername(), ProductType.PACKET,activity,layout);
                                progress = new ProgressDialog(activity);
                                progress.setMessage("در حال اتصال به درگاه پرداخت");
                                progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                progress.setIndeterminate(true);
                                progress.setCancelable(false);
                                progress.show();
                            }
                            else {
                                // Reached when flag is neither 1 nor 2: a right-to-left Snackbar
                                // asks the user to choose a payment type.
                                Snackbar snack = Snackbar.make(layout, "لطفا نوع پرداخت را مشخص کنید", Snackbar.LENGTH_LONG);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                    TextView textView = (TextView) snack.getView().findViewById(android.support.design.R.id.snackbar_text);
                                    textView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                                    snack.show();
                                }
                            }
                        }
                    });
                }
                // Shown only after all listeners are set, whichever price branch ran.
                dialog.show();
            }
        });
    }


    @Override
    public int getItemCount() {
        // One row per packet; the list is kept by reference, so any change to it needs the adapter
        // notified.
        return packetList.size();
    }

}
