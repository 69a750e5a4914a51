/*
 * Offers three ways to bind a card, each opening BindCardActivity with its own bindCardType extra
 * (0 from bindCardByPhone, 1 from bindCardByIdentity, 2 from bindCardByCardNo). It closes itself
 * when that screen reports result code 1.
 */
package com.seltarel.ecard.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;

import com.seltarel.ecard.R;
import com.seltarel.ecard.utils.uiutils.ToolbarUtils;

/**
 * 选择绑卡方式界面
 *
 */
public class JudgeBindCardActivity extends AppCompatActivity
{

    /**
     * 返回
     *
     * @param v
     */

    public void back(View v)
    {
        finish();
    }

    public void bindCardByCardNo(View v)
    {
        Intent intent = new Intent(JudgeBindCardActivity.this,BindCardActivity.class);
        intent.putExtra("bindCardType", 2);
        // All three handlers use request code 0, and onActivityResult checks only the result code.
        startActivityForResult(intent,0);
    }
    public void bindCardByIdentity(View v)
    {
        Intent intent = new Intent(JudgeBindCardActivity.this,BindCardActivity.class);
        intent.putExtra("bindCardType", 1);
        startActivityForResult(intent,0);
    }
    public void bindCardByPhone(View v)
    {
    Intent intent = new Intent(JudgeBindCardActivity.this,BindCardActivity.class);
    intent.putExtra("bindCardType", 0);
    startActivityForResult(intent,0);
    }
    @Override
    protected void  onActivityResult(int requestCode, int resultCode, Intent data){
        // 1 equals Activity.RESULT_FIRST_USER, not RESULT_OK (-1); any other result, a cancel
        // included, leaves this screen open.
        if (resultCode==1){
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_judge_bind_card);
        // Translucent system bar flags are available from API 19 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        }
        ToolbarUtils.setBackNavigation(this);
    }
}
