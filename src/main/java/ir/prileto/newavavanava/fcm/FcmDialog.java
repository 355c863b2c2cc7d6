/*
 * Shows a pushed message's title and body in a non-cancelable dialog, hosted by an activity that
 * the notification from GetMessage opens. onCreate reads both texts from the launching intent,
 * opens the database session the button needs later, and shows the dialog. The button is the only
 * way out, since both back and dialog cancelling are blocked. When the activity is destroyed,
 * onDestroy dismisses the dialog.
 */
package ir.prileto.newavavanava.fcm;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import ir.prileto.newavavanava.R;
import ir.prileto.newavavanava.main.MainActivity;
import ir.prileto.newavavanava.model.DaoSession;
import ir.prileto.newavavanava.signin.impl.SigninViewImpl;
import ir.prileto.newavavanava.tools.DbHelper;

public class FcmDialog extends AppCompatActivity {
    private String body;
    private DaoSession daoSession;
    private String title;
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fcm_dialog);
        // These extra keys must match the ones GetMessage writes, spelling included; a missing
        // extra leaves the field null.
        this.title = getIntent().getStringExtra("notficationTitle");
        this.body = getIntent().getStringExtra("notficationBody");
        // The session is opened up front because the button's click handler counts stored tokens
        // through it.
        setDaoSession(DbHelper.dbHelper(getApplicationContext(), getApplicationContext().getResources().getString(R.string.dbName)));
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog_album_info);
        // The window is transparent, so only the dialog layout's own background shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView textInfo = (TextView) dialog.findViewById(R.id.text_info);
        TextView infoDialog = (TextView) dialog.findViewById(R.id.info_dialog);
        Button button = (Button) dialog.findViewById(R.id.buttonFcmDialog);
        button.setVisibility(View.VISIBLE);
        // Neither the back key nor the cancel paths can close the dialog, so the button must be
        // pressed.
        dialog.setCancelable(false);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A stored token decides where the user goes: the main screen if one exists,
                // otherwise sign-in. This screen closes, so back does not return to the dialog.
                if (getDaoSession().getTokenDao().count() > 0) {
                    startActivity(new Intent(FcmDialog.this, MainActivity.class));
                } else {
                    startActivity(new Intent(FcmDialog.this, SigninViewImpl.class));
                }
                finish();
            }
        });
        textInfo.setTextColor(Color.parseColor("#111111"));
        infoDialog.setText(this.title);
        textInfo.setText(this.body);
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog window from outliving its activity.
        this.dialog.dismiss();
    }

    /**
     * Left empty so back cannot leave the screen and skip the redirect the button performs.
     */
    @Override
    public void onBackPressed() {
    }

    public DaoSession getDaoSession() {
        return this.daoSession;
    }

    public void setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }
}
