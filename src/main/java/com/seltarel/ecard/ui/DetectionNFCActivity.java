/*
 * Hosts a MoneyManageFragment in the container with id check, put there by a replace transaction
 * committed in onCreate.
 */
package com.seltarel.ecard.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.seltarel.ecard.R;
import com.seltarel.ecard.fragment.MoneyManageFragment;

public class DetectionNFCActivity extends AppCompatActivity {

    MoneyManageFragment moneyFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detection_nfc);

        //开启Fragment事务
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        if (moneyFragment == null) {
            moneyFragment = new MoneyManageFragment();
        }

        // Replace removes any fragment already in that container, such as one the system restored.
        transaction.replace(R.id.check, moneyFragment);

        //提交事务
        transaction.commit();
    }
}
