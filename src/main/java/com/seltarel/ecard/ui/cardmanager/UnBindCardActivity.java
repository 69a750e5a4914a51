/*
 * Shows the card number passed in the "card_Num" extra and asks for confirmation before unbinding.
 * unbindcard changes the CircularProgressButton's progress and opens a dialog whose confirm and
 * cancel buttons are handled by UnbindConfirmListener and UnbindCancelListener, which receive this
 * activity. buttonState is a snapshot of the button taken after indeterminate mode is turned on.
 */
package com.seltarel.ecard.ui.cardmanager;

import android.app.AlertDialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dd.CircularProgressButton;
import com.seltarel.ecard.R;
import com.seltarel.ecard.utils.uiutils.ToolbarUtils;

public class UnBindCardActivity extends AppCompatActivity {
    CircularProgressButton unbindButton;

    TextView cardNoText;
    String cardNo;
    Parcelable buttonState;

    /**
     * 填充数据
     */
    private void populateCardNo() {
        cardNoText = (TextView) findViewById(R.id.edit_card);
        cardNoText.setText(cardNo);
        if (cardNo != null) {
            cardNoText.setText(cardNo);
        }
    }

    public void back(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_un_bind_card);
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        unbindButton = (CircularProgressButton) findViewById(R.id.circularButton1);
        unbindButton.setIndeterminateProgressMode(true);
        // Saved after setIndeterminateProgressMode, so the snapshot includes that mode.
        buttonState = unbindButton.onSaveInstanceState();

        ToolbarUtils.setBackNavigation(this);

        //卡号
        cardNo = getIntent().getStringExtra("card_Num");

        // Must run after cardNo has been read from the intent, because it copies that value into
        // the view.
        populateCardNo();
    }

    //解除绑定接口
    public void unbindcard(View v) {
        // Progress moves 0 to 50, 100 to 0, and any other value (such as 50) to 100. So three taps
        // starting from 0 give 50, 100, 0. The dialog opens on every tap, whatever the progress
        // is.
        if (unbindButton.getProgress() == 0) {
            unbindButton.setProgress(50);
        } else if (unbindButton.getProgress() == 100) {
            unbindButton.setProgress(0);
        } else {
            unbindButton.setProgress(100);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确认要解除绑定吗！");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new UnbindConfirmListener(this));
        builder.setNegativeButton("取消", new UnbindCancelListener(this));
        builder.create().show();
    }
}
