package ir.prileto.newavavanava.profile;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import ir.prileto.newavavanava.R;
import ir.prileto.newavavanava.model.User;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.PUT;

/**
 * Profile screen with a single new-password field and a submit button.
 */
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
            public void onClick(View v) {
                // An empty field only shows an inline error; a filled field triggers nothing here,
                // and ProfileApi is never called in this class.
                if (newPassword.getText().toString().isEmpty()) {
                    newPassword.setError("پسورد جدیدی وارد نکرده اید");
                }
            }
        });

    }

    /**
     * Retrofit endpoint taking the whole User as the PUT body and answering with a Boolean.
     */
    private interface ProfileApi {
        @PUT("userManagment")
        Call<Boolean> updateUser(@Body User user);

    }

}
