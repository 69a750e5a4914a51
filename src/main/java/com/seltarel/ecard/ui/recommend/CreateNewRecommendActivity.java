/*
 * Lets the user type feedback and send it. initView hands the submit button to a
 * SubmitClickListener, which rejects empty text and otherwise calls submitRecommend. That shows
 * the progress dialog and starts the request, and SubmitResponseCallback later dismisses the
 * dialog and finishes the screen when the response is accepted.
 */
package com.seltarel.ecard.ui.recommend;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.EditText;

import com.seltarel.ecard.R;
import com.seltarel.ecard.httpapi.ApiClient;
import com.seltarel.ecard.utils.uiutils.MyProgressDialog;
import com.seltarel.ecard.utils.uiutils.ToolbarUtils;

public class CreateNewRecommendActivity extends AppCompatActivity {

    /**
     * Package-visible so SubmitClickListener can read the typed text.
     */
    EditText feedbackEditText;
    private Button submitButton;
    /**
     * Package-visible so SubmitResponseCallback can dismiss it when the request ends, whether it
     * succeeds or fails.
     */
    MyProgressDialog progressDialog;

    private void initView(){
        ToolbarUtils.setBackNavigation(this);
        progressDialog = new MyProgressDialog(this,getString(R.string.loading));
        feedbackEditText = (EditText)findViewById(R.id.comment_text);
        submitButton = (Button)findViewById(R.id.commit);
        submitButton.setOnClickListener(new SubmitClickListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_new_recommend);
        initView();
    }

    public void submitRecommend(String commentText) {

        progressDialog.show();

        ApiClient.getInstance().confirmRecommend(commentText, new SubmitResponseCallback(this));
    }
}
