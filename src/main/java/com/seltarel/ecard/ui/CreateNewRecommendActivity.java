/*
 * Lets the user write and send a feedback comment. initViews sets up back navigation, a loading
 * dialog and the commit button. A click with empty text only shows a toast; otherwise
 * submitComment shows the dialog and sends the text to the server. The dialog is dismissed on
 * either outcome. The screen closes only when the response check passes, so a failed or rejected
 * send keeps the text for another try.
 */
package com.seltarel.ecard.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.seltarel.ecard.R;
import com.seltarel.ecard.httpapi.ApiCallback;
import com.seltarel.ecard.httpapi.ApiClient;
import com.seltarel.ecard.model.basemodel.LBaseModel;
import com.seltarel.ecard.utils.CommonUtils;
import com.seltarel.ecard.utils.uiutils.MyProgressDialog;
import com.seltarel.ecard.utils.uiutils.DialogUtils;
import com.seltarel.ecard.utils.uiutils.ToolbarUtils;

import java.io.IOException;

/**
 * 创建新建意见反馈界面
 */
public class CreateNewRecommendActivity extends AppCompatActivity {

    /**
     * Created in initViews and shown by submitComment, so initViews must run before any submit.
     */
    MyProgressDialog progressDialog;

    private Button commitButton;
    private EditText commentText;

    private void initViews() {
        ToolbarUtils.setBackNavigation(this);
        progressDialog = new MyProgressDialog(this, getString(R.string.loading));

        commentText = (EditText) findViewById(R.id.comment_text);
        commitButton = (Button) findViewById(R.id.commit);
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read from the field again for sending rather than kept from this
                // check.
                if (CommonUtils.isNullOrEmpty(commentText.getText().toString())) {
                    DialogUtils.showToast(CreateNewRecommendActivity.this, "请先输入反馈问题");
                } else {
                    submitComment(commentText.getText().toString());
                }
            }
        });
    }

    /**
     * 发表意见反馈
     */
    public void submitComment(String comment) {
        // Shown before the request and dismissed first in both callbacks, so neither outcome
        // leaves it on screen.
        progressDialog.show();
        ApiClient.getInstance().confirmRecommend(comment, new ApiCallback() {
            @Override
            public void onFailure(String msg) {
                progressDialog.dismissSafely();
                DialogUtils.showToast(CreateNewRecommendActivity.this, getString(R.string.netword_error));
            }

            @Override
            public void onResponse(LBaseModel model) throws IOException {
                progressDialog.dismissSafely();
                // Only a reply passing the response check gives the success toast and closes the
                // screen.
                if (CommonUtils.checkResponse(CreateNewRecommendActivity.this, model)) {
                    DialogUtils.showToast(CreateNewRecommendActivity.this, "发表成功");
                    finish();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_new_recommend);
        // Runs after setContentView because initViews looks up views in that layout.
        initViews();
    }
}
