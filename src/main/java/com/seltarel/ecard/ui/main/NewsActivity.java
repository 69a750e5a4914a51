/*
 * Activity that only shows the activity_news layout and keeps no other state or behaviour of its
 * own.
 */
package com.seltarel.ecard.ui.main;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.seltarel.ecard.R;

public class NewsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);

    }
}
