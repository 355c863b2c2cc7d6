/*
 * Screen that hosts the sign-up flow: it sets the activity layout and places a new
 * FragmentSignUpOne in its frameContainer.
 */
package ir.prileto.newavavanava.signUp.impl;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import ir.prileto.newavavanava.R;
import ir.prileto.newavavanava.signUp.FragmentSignUpOne;

public class SignUpViewImpl extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        viewContent();
    }

    /**
     * setContentView must run first so that frameContainer exists. commit schedules the replace
     * instead of running it at once.
     */
    private void viewContent() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        FragmentSignUpOne fragmentSignUpOne = new FragmentSignUpOne();
        ft.replace(R.id.frameContainer, fragmentSignUpOne);
        ft.commit();
    }

}
