/*
 * Lists one card's recharge records for a single day. The card number comes from the card_no
 * extra, and the day starts as today in yyyy-MM-dd form; onCreate builds the list and date button,
 * then loads that day. Choosing another date in the picker updates selectedDate and its label and
 * reloads the list. Each accepted load replaces the contents of the list that the adapter shares.
 */
package com.seltarel.ecard.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.seltarel.ecard.R;
import com.seltarel.ecard.httpapi.ApiCallback;
import com.seltarel.ecard.httpapi.ApiClient;
import com.seltarel.ecard.model.CardCloudHistory;
import com.seltarel.ecard.model.basemodel.LBaseModel;
import com.seltarel.ecard.utils.CommonUtils;
import com.seltarel.ecard.utils.uiutils.DateTimePickerDialog;
import com.seltarel.ecard.ui.cardmanager.CardCloudHistoryAdapter;
import com.seltarel.ecard.application.MyApplication;
import com.seltarel.ecard.utils.uiutils.MyProgressDialog;
import com.seltarel.ecard.utils.uiutils.DialogUtils;
import com.seltarel.ecard.utils.uiutils.ToolbarUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

public class CardCloudHistoryActivity extends AppCompatActivity {

    /**
     * The same list object is handed to the adapter, so it is only emptied and refilled, never
     * reassigned.
     */
    ArrayList<CardCloudHistory> histories;
    CardCloudHistoryAdapter historyAdapter;
    ListView listView;
    TextView dateText;
    String selectedDate;
    Button dateSelectorButton;
    String cardNo;
    MyProgressDialog progressDialog;

    String token;

    /**
     * selectedDate must be set before this runs, because the label shows it at once.
     */
    private void initViews(){
        progressDialog = new MyProgressDialog(this, getString(R.string.loading));
        ToolbarUtils.setBackNavigation(this);
        listView = (ListView) findViewById(R.id.listview);
        histories = new ArrayList<>();
        historyAdapter = new CardCloudHistoryAdapter(this, histories);
        listView.setAdapter(historyAdapter);
        dateText = (TextView) findViewById(R.id.selected_date);
        dateText.setText(selectedDate);

        dateSelectorButton = (Button) findViewById(R.id.date_selector);
        dateSelectorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateTimePickerDialog helper = new DateTimePickerDialog(CardCloudHistoryActivity.this, selectedDate, new DateTimePickerDialog.DateTimeCallback() {
                    @Override
                    public void onResult(String date) {
                        selectedDate = date;
                        dateText.setText(selectedDate);
                        loadChargeHistory(selectedDate, cardNo);
                    }
                });
                helper.show();
            }
        });

    }

    /**
     * On an accepted reply the list is emptied and refilled from chargeDetails when that field is
     * present, so a day with a null list shows no rows, and the adapter is then told to redraw. On
     * a rejected reply the rows already shown stay as they are.
     */
    public void loadChargeHistory(String date, String cardNo){
        progressDialog.show();
        ApiClient.getInstance().getChargeDetails(date, cardNo, new ApiCallback() {
            @Override
            public void onFailure(String msg) {
                progressDialog.dismissSafely();
                DialogUtils.showToast(CardCloudHistoryActivity.this, getString(R.string.netword_error));
            }

            @Override
            public void onResponse(LBaseModel res) throws IOException {
                progressDialog.dismissSafely();
                if (CommonUtils.checkResponse(CardCloudHistoryActivity.this, res)){
                    // Removing all of its own elements empties the list.
                    histories.removeAll(histories);
                    if (res.resultData.chargeDetails != null) {
                        histories.addAll(res.resultData.chargeDetails);
                    }
                    historyAdapter.notifyDataSetChanged();
                } else {
                    token = MyApplication.getInstance().getSessionId();
                }

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_cloud_history);
        cardNo = getIntent().getStringExtra("card_no");
        // Today's date in the same yyyy-MM-dd form the picker and the request use.
        selectedDate = CommonUtils.formatDate(new Date(), "yyyy-MM-dd");
        initViews();
        loadChargeHistory(selectedDate, cardNo);

    }
}
