/*
 * Shows one card's charge history for one day. onCreate reads the card number from the "card_no"
 * extra, sets selectedDate to today as yyyy-MM-dd, builds the views, then loads that day.
 * ChargeHistoryCallback refills records in place, and the date picker path through
 * DateSelectorClickListener and CloudDateSelectedCallback changes selectedDate and calls
 * loadChargeHistory again.
 */
package com.seltarel.ecard.ui.cardmanager;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.seltarel.ecard.R;
import com.seltarel.ecard.httpapi.ApiClient;
import com.seltarel.ecard.model.CardCloudHistory;
import com.seltarel.ecard.utils.CommonUtils;
import com.seltarel.ecard.utils.uiutils.MyProgressDialog;
import com.seltarel.ecard.utils.uiutils.ToolbarUtils;

import java.util.ArrayList;
import java.util.Date;

public class CardCloudHistoryActivity extends AppCompatActivity {
    ListView historyList;
    CardCloudHistoryAdapter historyAdapter;
    /**
     * The same list object backs historyAdapter, so callbacks must change its contents and never
     * replace it.
     */
    ArrayList<CardCloudHistory> records;
    MyProgressDialog progressDialog;
    /**
     * Written only by ChargeHistoryCallback when a response is rejected, and not read in this
     * class.
     */
    String userToken;
    String cardNo;

    String selectedDate;
    TextView selectedDateText;
    Button dateSelectorButton;

    private void initView() {
        progressDialog = new MyProgressDialog(this, getString(R.string.loading));
        ToolbarUtils.setBackNavigation(this);
        historyList = (ListView) findViewById(R.id.listview);
        records = new ArrayList<>();
        historyAdapter = new CardCloudHistoryAdapter(this, records);
        historyList.setAdapter(historyAdapter);

        selectedDateText = (TextView) findViewById(R.id.selected_date);
        // selectedDate must already be set, which onCreate does before calling initView.
        selectedDateText.setText(selectedDate);

        dateSelectorButton = (Button) findViewById(R.id.date_selector);
        dateSelectorButton.setOnClickListener(new DateSelectorClickListener(this));
    }

    /**
     * Each call shows the dialog, and the callback dismisses it on both failure and response.
     */
    public void loadChargeHistory(String date, final String cardNo) {
        progressDialog.show();
        ApiClient.getInstance().getChargeDetails(
                date,
                cardNo,
                new ChargeHistoryCallback(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_cloud_history);
        cardNo = getIntent().getStringExtra("card_no");
        selectedDate = CommonUtils.formatDate(new Date(), "yyyy-MM-dd");
        initView();

        loadChargeHistory(selectedDate, cardNo);
    }

}
