/*
 * Screen that changes the stored password, with one text field and a submit button. On submit, the
 * first user from the local database gets the new password and is sent in a PUT request through a
 * Retrofit client. It is saved locally only after the server replies true, and every outcome is
 * reported in a right-to-left Snackbar.
 */
package ir.prileto.newavavanava.profile;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import ir.prileto.newavavanava.R;
import ir.prileto.newavavanava.model.DaoSession;
import ir.prileto.newavavanava.model.User;
import ir.prileto.newavavanava.tools.DbHelper;
import ir.prileto.newavavanava.tools.WebService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.PUT;

public class ProfileActivity extends AppCompatActivity {

    private Button submit;
    private EditText newPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        submit = (Button) findViewById(R.id.submit);
        newPassword = (EditText) findViewById(R.id.newPassword);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // An empty field only shows an inline error; a filled field sends the stored user
                // with the new password, which is stored when the server answers true.
                if (newPassword.getText().toString().isEmpty()) {
                    newPassword.setError("پسورد جدیدی وارد نکرده اید");
                } else {
                    final DaoSession daoSession = DbHelper.dbHelper(getApplicationContext(), getResources().getString(R.string.dbName));
                    // Takes the first stored user row, so at least one user must be in the table
                    // before this screen is used.
                    final User user = daoSession.getUserDao().loadAll().get(0);
                    // The password is set on the loaded entity before the request, but it is
                    // written back to the database only in the success branch below.
                    user.setPassword(newPassword.getText().toString());
                    WebService.getClient().create(ProfileApi.class).updateUser(user).enqueue(new Callback<Boolean>() {
                        @Override
                        public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                            // Boolean.TRUE.equals also treats a null body as a refusal, so an
                            // empty 200 reply shows the retry message instead of throwing.
                            if (response.code() == 200 && Boolean.TRUE.equals(response.body())) {
                                daoSession.getUserDao().save(user);
                                showMessage(v, "رمز عبور با موفقیت تغییر کرد");
                            } else if (response.code() == 200) {
                                showMessage(v, "رمز عبور تغییر نکرد لطفا دوباره تلاش کنید");
                            } else {
                                // Non-200 replies show the HTTP reason phrase taken from the
                                // response.
                                showMessage(v, response.message());
                            }
                        }

                        @Override
                        public void onFailure(Call<Boolean> call, Throwable t) {
                            showMessage(v, getResources().getString(R.string.errorFailed));
                        }
                    });
                }
            }
        });

    }

    private void showMessage(View view, String message) {
        // setDuration(4000) replaces the LENGTH_LONG duration with four seconds.
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG).setDuration(4000);
        // setLayoutDirection exists from API 17 on; older devices show the text in its default
        // direction.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            TextView txtv = (TextView) snackbar.getView().findViewById(android.support.design.R.id.snackbar_text);
            txtv.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        snackbar.show();
    }

    /**
     * Retrofit endpoint: the User is serialized as the PUT body sent to userManagment under the
     * client's base URL, and the reply is read as a Boolean.
     */
    private interface ProfileApi {
        @PUT("userManagment")
        Call<Boolean> updateUser(@Body User user);

    }

}
