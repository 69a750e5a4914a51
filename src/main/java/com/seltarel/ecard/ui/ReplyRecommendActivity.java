/*
 * Shows one complaint or suggestion, identified by the replyId and commentText extras sent from
 * RecommendListActivity, together with its list of replies, and lets the user post a new reply.
 * getRecommendReply replaces the shared reply list from the server; it runs on resume when
 * needLoad is set or the session id has changed, on pull-to-refresh, and after a reply is posted
 * successfully. The extras must be read in onCreate before initView, which shows commentText.
 */
package com.seltarel.ecard.ui;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.seltarel.ecard.R;
import com.seltarel.ecard.adapter.RecommendReplyListAdapter;
import com.seltarel.ecard.httpapi.ApiCallback;
import com.seltarel.ecard.httpapi.ApiClient;
import com.seltarel.ecard.model.basemodel.LBaseModel;
import com.seltarel.ecard.model.Recommend;
import com.seltarel.ecard.utils.CommonUtils;
import com.seltarel.ecard.application.MyApplication;
import com.seltarel.ecard.utils.uiutils.MyProgressDialog;
import com.seltarel.ecard.utils.uiutils.DialogUtils;
import com.seltarel.ecard.utils.uiutils.ToolbarUtils;

import java.io.IOException;
import java.util.ArrayList;

public class ReplyRecommendActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {


    ListView listview;
    RecommendReplyListAdapter recommendReplyListAdapter;
    /**
     * The one list handed to the adapter, so reloads refill it in place.
     */
    ArrayList<Recommend> recommends;
    /**
     * Captured once in onCreate; a later session id that differs from it makes onResume reload.
     */
    private String lastTokenId;

    private TextView commentTextView;
    private EditText commentEdittext;

    //意见 或者 建议id,只是用来获取意见或建议的回复情况
    private String replyId;
    private String commentText;
    private Button commit;

    MyProgressDialog myProgressDialog;

    /**
     * Starts true in initView so the first onResume loads replies; each reload reply sets it
     * again.
     */
    private boolean needLoad;
    //创建刷新控件变量
    private SwipeRefreshLayout mSwipeLayout;

    private void initView() {
        myProgressDialog = new MyProgressDialog(this, getString(R.string.loading));
        needLoad = true;
        ToolbarUtils.setBackNavigation(ReplyRecommendActivity.this);
        listview = (ListView) findViewById(R.id.listview);
        recommends = new ArrayList<>();
        recommendReplyListAdapter = new RecommendReplyListAdapter(this, recommends);
        listview.setAdapter(recommendReplyListAdapter);



        commentTextView = (TextView) findViewById(R.id.commentTextView);
        // commentText has to be set before initView runs, as onCreate does.
        commentTextView.setText(commentText);

        commit = (Button) findViewById(R.id.commit);
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edit field is looked up below the listener, which is fine because it is read
                // only when the button is clicked.
                if (CommonUtils.isNullOrEmpty(commentEdittext.getText().toString())) {
                    DialogUtils.showToast(ReplyRecommendActivity.this, "请先输入回复内容");
                } else {
                    comfirmRecommendReply(commentEdittext.getText().toString());

                }
            }
        });

        commentEdittext = (EditText) findViewById(R.id.commentEdittext);

        //获取控件
        mSwipeLayout=(SwipeRefreshLayout)findViewById(R.id.id_swipe_ly);
        mSwipeLayout.setOnRefreshListener(this);
    }


    /**
     * 回复
     */
    public void comfirmRecommendReply(String s) {

        myProgressDialog.show();
        ApiClient.getInstance().confirmRecommendReply(replyId, s, new ApiCallback() {
            @Override
            public void onFailure(String description) {
                myProgressDialog.dismissSafely();
                DialogUtils.showToast(ReplyRecommendActivity.this, getString(R.string.netword_error));
            }

            @Override
            public void onResponse(LBaseModel baseModel) throws IOException {
                myProgressDialog.dismissSafely();
                if (CommonUtils.checkResponse(ReplyRecommendActivity.this, baseModel)) {
                    DialogUtils.showToast(ReplyRecommendActivity.this, "发表成功");
                    commentEdittext.setText("");
                    // Reloads the whole list so the new reply appears, with its own progress
                    // dialog.
                    getRecommendReply();
                }
            }
        });
    }


    /**
     * 获取意见与建议的回复情况
     */
    public void getRecommendReply() {
        myProgressDialog.show();
        // Fixed arguments, so each load fetches the same request and replaces the list.
        ApiClient.getInstance().getRecommendReply(replyId, "1", "30", new ApiCallback() {
            @Override
            public void onFailure(String description) {
                myProgressDialog.dismissSafely();
                DialogUtils.showToast(ReplyRecommendActivity.this, getString(R.string.netword_error));
            }

            @Override
            public void onResponse(LBaseModel baseModel) throws IOException {
                myProgressDialog.dismissSafely();
                if (CommonUtils.checkResponse(ReplyRecommendActivity.this, baseModel)) {
                    // Cleared in place because the adapter holds this same list.
                    recommends.removeAll(recommends);
                    recommends.addAll(baseModel.resultData.recommendReplyList);
                    recommendReplyListAdapter.notifyDataSetChanged();
                    // Scrolls to the last row after the refill.
                    listview.setSelection(recommends.size()-1);
                    if (recommends.size() == 0) {
                        DialogUtils.showToast(ReplyRecommendActivity.this, "暂无回复");
                    }
                    needLoad = true;
                }else {
                    // A reply rejected by CommonUtils.checkResponse stops the automatic reload on
                    // resume until the session id changes.
                    needLoad = false;
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reply_recommend);
        lastTokenId = MyApplication.getInstance().getSessionId();
        // Both extras are read before initView, since initView shows commentText.
        replyId = getIntent().getStringExtra("replyId");
        commentText = getIntent().getStringExtra("commentText");
        initView();
    }

    @Override
    public void onRefresh() {
        //防止假刷新
        mSwipeLayout.setRefreshing(false);

        //请求加载数据
        getRecommendReply();
    }

    @Override
    protected void onResume() {
        super.onResume();
        String tokenId = MyApplication.getInstance().getUserBean().phone;

        // Same rule as the list screen: reload when the session id differs from the onCreate value
        // or needLoad is set.
        if (!lastTokenId.equals(MyApplication.getInstance().getSessionId()) || needLoad) {
            getRecommendReply();
        }

    }
}
