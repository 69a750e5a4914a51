/*
 * Shows the details of the bound card and offers unbind and cloud-history actions. onCreate
 * creates progressDialog and then calls loadCardInfo, which requests the bound cards for the
 * session id with a BindCardCallback. initView copies the string fields into the text views once,
 * so those fields must be filled before it runs. It also wires the toolbar's right action to
 * UnbindCardClickListener and the history button to CardHistoryClickListener.
 */
package com.seltarel.ecard.ui.cardmanager;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.seltarel.ecard.R;
import com.seltarel.ecard.application.MyApplication;
import com.seltarel.ecard.httpapi.ApiClient;
import com.seltarel.ecard.utils.uiutils.MyProgressDialog;
import com.seltarel.ecard.utils.uiutils.ToolbarUtils;

public class CardInfoActivity extends AppCompatActivity {
    TextView cardNumText;
    TextView phoneNumText;
    TextView bindDataText;
    TextView cardTypeText;
    TextView cardStatusText;
    String cardNumber;
    String bindData;
    String phoneNum;
    private Button cloudHistoryButton;

    String cardStatus;
    String cardType;

    MyProgressDialog progressDialog;


    private void loadCardInfo() {
        progressDialog.show();
        String userToken = MyApplication.getInstance().getSessionId();
        // The same session id is passed both to the request and to the callback.
        ApiClient.getInstance().getBoundCards(userToken, new BindCardCallback(this, userToken));
    }

    /**
     * It is not called in this class. Fields changed after it runs do not reach the views, because
     * it sets each text only once.
     */
    final void initView() {
        cardNumText = (TextView) findViewById(R.id.card_Num);
        phoneNumText = (TextView) findViewById(R.id.phoneNum);
        bindDataText = (TextView) findViewById(R.id.bind_data);
        cardTypeText = (TextView) findViewById(R.id.card_type);
        cardStatusText = (TextView) findViewById(R.id.card_status);

        ToolbarUtils.setRightAction(this,
                new UnbindCardClickListener(this));
        ToolbarUtils.setBackNavigation(this);

        cardNumText.setText(cardNumber);
        phoneNumText.setText(phoneNum);
        bindDataText.setText(bindData);
        cardTypeText.setText(cardType);
        cardStatusText.setText(cardStatus);

        cloudHistoryButton = (Button) findViewById(R.id.card_cloud_history);
        cloudHistoryButton.setOnClickListener(new CardHistoryClickListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_info);
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        // Must be created before loadCardInfo, which shows this dialog straight away.
        progressDialog = new MyProgressDialog(this, getString(R.string.loading));
        loadCardInfo();
    }
}
