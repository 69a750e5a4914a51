/*
 * Shows the bound card's number, the user's phone, the bind date, the card type and the card
 * status. onCreate calls loadCardInfo, which chains two requests: getBoundCards gives the card
 * number and bind date, then getCardDetail with that number gives the type and status. initViews
 * runs only after the second reply is accepted; it finds the views, fills them from the fields and
 * wires up the unbind action and the history button. Until then the labels keep their layout
 * defaults.
 */
package com.seltarel.ecard.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.seltarel.ecard.R;
import com.seltarel.ecard.httpapi.ApiCallback;
import com.seltarel.ecard.httpapi.ApiClient;
import com.seltarel.ecard.model.basemodel.LBaseModel;
import com.seltarel.ecard.utils.CommonUtils;
import com.seltarel.ecard.application.MyApplication;
import com.seltarel.ecard.utils.uiutils.MyProgressDialog;
import com.seltarel.ecard.utils.uiutils.DialogUtils;
import com.seltarel.ecard.utils.uiutils.ToolbarUtils;

import java.io.IOException;

public class CardInfoActivity extends AppCompatActivity {
    TextView cardNumText;
    TextView phoneText;
    TextView bindDateText;
    TextView cardTypeText;
    TextView cardStatusText;
    private String cardNo;
    private String bindDate;
    private String phone;
    private Button cardHistoryButton;
    private String cardStatus;
    private String cardType;
    private MyProgressDialog progressDialog;

    private void initViews() {
        cardNumText = (TextView) findViewById(R.id.card_Num);
        phoneText = (TextView) findViewById(R.id.phoneNum);
        bindDateText = (TextView) findViewById(R.id.bind_data);
        cardTypeText = (TextView) findViewById(R.id.card_type);
        cardStatusText = (TextView) findViewById(R.id.card_status);

        // The right toolbar action opens the unbind screen, passes the card number under card_Num
        // and closes this screen.
        ToolbarUtils.setRightAction(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CardInfoActivity.this, UnBindCardActivity.class);
                intent.putExtra("card_Num", cardNo);
                startActivity(intent);


                finish();


            }
        });
        ToolbarUtils.setBackNavigation(this);
        cardNumText.setText(cardNo);
        phoneText.setText(phone);
        bindDateText.setText(bindDate);
        cardTypeText.setText(cardType);
        cardStatusText.setText(cardStatus);


        cardHistoryButton = (Button) findViewById(R.id.card_cloud_history);
        cardHistoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CardInfoActivity.this, CardCloudHistoryActivity.class);
                // The key card_no matches the extra that CardCloudHistoryActivity reads.
                intent.putExtra("card_no", cardNo);
                startActivity(intent);

            }
        });
    }

    /**
     * The progress dialog is dismissed when the first reply arrives, so the detail request runs
     * without it. If either request fails or is rejected, initViews never runs, and the toolbar
     * action and history button are never set up. The phone number comes from the application's
     * user bean, not from either reply.
     */
    private void loadCardInfo() {
        progressDialog.show();
        // Declared final so the nested detail callback can reuse the same session id.
        final String token = MyApplication.getInstance().getSessionId();
        ApiClient.getInstance().getBoundCards(token, new ApiCallback() {
            @Override
            public void onFailure(String msg) {
                progressDialog.dismissSafely();
                DialogUtils.showToast(CardInfoActivity.this, "请检查网络是否连接");
            }

            @Override
            public void onResponse(LBaseModel res) throws IOException {
                progressDialog.dismissSafely();
                if (CommonUtils.checkResponse(CardInfoActivity.this, res)) {
                    cardNo = res.resultData.bindedCard.card_no;
                    bindDate = res.resultData.bindedCard.create_date;
                    phone = MyApplication.getInstance().getUserBean().phone;
                    ApiClient.getInstance().getCardDetail(token, cardNo, new ApiCallback() {
                        @Override
                        public void onFailure(String msg) {
                            DialogUtils.showToast(CardInfoActivity.this, "请检查网络是否连接");
                        }

                        @Override
                        public void onResponse(LBaseModel res) throws IOException {
                            if (CommonUtils.checkResponse(CardInfoActivity.this, res)) {
                                cardType = res.resultData.myCard.cardType;
                                cardStatus = res.resultData.myCard.cardStatusMesg;
                                // Views are looked up and filled only here, once both sets of
                                // values have arrived.
                                initViews();
                            }
                        }
                    });

                }
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_info);
        // On API 19 and above the status and navigation bars become translucent, as in
        // BindCardActivity.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        progressDialog = new MyProgressDialog(this, getString(R.string.loading));
        loadCardInfo();

    }
}
