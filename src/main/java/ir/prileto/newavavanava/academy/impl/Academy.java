/*
 * Activity that inflates activity_academy and attaches a click listener to the academyStart
 * button; the listener's onClick body is empty.
 */
package ir.prileto.newavavanava.academy.impl;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import ir.prileto.newavavanava.R;

public class Academy extends AppCompatActivity
{
    
    private Button academyStart;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_academy);
        // Must run after setContentView, because findViewById searches the inflated layout and
        // would return null before it.
        this.viewContent();
    }
    
    private void viewContent()
    {
        this.academyStart = (Button) this.findViewById(R.id.academyStart);
        this.academyStart.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            
            }
        });
    }
    
}
