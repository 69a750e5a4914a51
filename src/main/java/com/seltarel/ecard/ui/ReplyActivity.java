/*
 * Shows the activity_reply layout; it has no fields, listeners or network calls.
 */
package com.seltarel.ecard.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.seltarel.ecard.R;

public class ReplyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reply);

    }
}
