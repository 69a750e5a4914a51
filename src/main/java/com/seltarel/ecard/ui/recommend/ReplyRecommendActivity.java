/*
 * Shows one feedback record's text with its replies and lets the user post a new reply. onCreate
 * reads replyId and commentText from the intent before initView, because initView puts commentText
 * on screen. The reply list is shared with the adapter and refilled in place. Replies are reloaded
 * on resume, on swipe-to-refresh and after a reply is posted successfully.
 */
package com.seltarel.ecard.ui.recommend;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.seltarel.ecard.R;
import com.seltarel.ecard.application.MyApplication;
import com.seltarel.ecard.httpapi.ApiCallback;
import com.seltarel.ecard.httpapi.ApiClient;
import com.seltarel.ecard.model.Recommend;
import com.seltarel.ecard.model.basemodel.LBaseModel;
import com.seltarel.ecard.ui.recommend.adapter.RecommendReplyListAdapter;
import com.seltarel.ecard.utils.CommonUtils;
import com.seltarel.ecard.utils.uiutils.DialogUtils;
import com.seltarel.ecard.utils.uiutils.MyProgressDialog;
import com.seltarel.ecard.utils.uiutils.ToolbarUtils;

import java.io.IOException;
import java.util.ArrayList;

public class ReplyRecommendActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    ListView listview;
    RecommendReplyListAdapter recommendReplyListAdapter;
    ArrayList<Recommend> recommends;
    MyProgressDialog myProgressDialog;
    private EditText commentEdittext;
    private TextView commentTextView;
    private Button commit;
    private String commentText;
    private String replyId;
    private String lastTokenId;
    /**
     * Follows the same rule as the list screen: it stays true after each successful load, so every
     * resume reloads, and becomes false only when checkResponse rejects a load.
     */
    private boolean needLoad;
    private SwipeRefreshLayout mSwipeLayout;
    private void initView(){
        myProgressDialog = new MyProgressDialog(this,getString(R.string.loading));
        needLoad = true;
        ToolbarUtils.setBackNavigation(this);

        listview = (ListView)findViewById(R.id.listview);
        recommends =new ArrayList<>();
        recommendReplyListAdapter= new RecommendReplyListAdapter(this,recommends);
        listview.setAdapter(recommendReplyListAdapter);

        commentTextView = (TextView)findViewById(R.id.commentTextView);
        commentTextView.setText(commentText);
        commit = (Button)findViewById(R.id.commit);
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commentEdittext is assigned later in initView, but it is set before any click
                // can arrive, so the listener can read it. Blank input only shows a toast and
                // sends nothing.
                if (CommonUtils.isNullOrEmpty(commentEdittext.getText().toString())){
                    DialogUtils.showToast(ReplyRecommendActivity.this,"请先输入回复内容");
                }else {
                    comfirmRecommendReply(commentEdittext.getText().toString());
                }
            }
        });
        commentEdittext = (EditText)findViewById(R.id.commentEdittext);
        mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.id_swipe_ly);
        mSwipeLayout.setOnRefreshListener(this);
    }

    public void comfirmRecommendReply(String replyText){
        myProgressDialog.show();
        // Posts the reply under the replyId from the intent. On success it clears the input and
        // refetches the replies, so the new one appears from server data instead of being inserted
        // locally.
        ApiClient.getInstance().confirmRecommendReply(replyId,replyText,new ApiCallback() {
            @Override
            public void onFailure(String msg) {
                myProgressDialog.dismissSafely();
                DialogUtils.showToast(ReplyRecommendActivity.this,getString(R.string.netword_error));

            }

            @Override
            public void onResponse(LBaseModel baseModel) throws IOException {
                myProgressDialog.dismissSafely();
                if (CommonUtils.checkResponse(ReplyRecommendActivity.this,baseModel)){
                    DialogUtils.showToast(ReplyRecommendActivity.this,"发表成功");
                    commentEdittext.setText("");
                    getRecommendReply();

                }
            }
        });
    }
    public void getRecommendReply() {
        myProgressDialog.show();
        // Fetches the replies for this replyId with the fixed arguments "1" and "30", and the
        // result replaces the whole list.
        ApiClient.getInstance().getRecommendReply(replyId,"1","30", new ApiCallback() {
            @Override
            public void onFailure(String msg) {
                myProgressDialog.dismissSafely();
                DialogUtils.showToast(ReplyRecommendActivity.this,getString(R.string.netword_error));

            }

            @Override
            public void onResponse(LBaseModel baseModel) throws IOException {
                myProgressDialog.dismissSafely();
                if (CommonUtils.checkResponse(ReplyRecommendActivity.this, baseModel)) {
                   // Clears in place so the adapter keeps seeing the same list object.
                   recommends.removeAll(recommends);
                    recommends.addAll(baseModel.resultData.recommendReplyList);
                    recommendReplyListAdapter.notifyDataSetChanged();
                    // Scrolls to the last reply after the refill, so the newest entry at the end
                    // is visible.
                    listview.setSelection(recommends.size() - 1);
                    if (recommends.size()==0){
                        DialogUtils.showToast(ReplyRecommendActivity.this,"暂无回复");
                    }
                    needLoad =true;
                }else {
                    needLoad =false;
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reply_recommend);
        // Saved before any load, so onResume can detect a session change made while this screen
        // was in the background.
        lastTokenId = MyApplication.getInstance().getSessionId();
        replyId = getIntent().getStringExtra("replyId");
        commentText = getIntent().getStringExtra("commentText");
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        String userId =MyApplication.getInstance().getUserBean().phone;
        // The same reload rule as the list screen: reload on a changed session id or while
        // needLoad is set.
        if(!lastTokenId.equals(MyApplication.getInstance().getSessionId())||needLoad){
            getRecommendReply();
        }
    }

    @Override
    public void onRefresh() {
        // The swipe spinner is hidden at once, and the progress dialog shown by getRecommendReply
        // indicates loading instead.
        mSwipeLayout.setRefreshing(false);
        getRecommendReply();
    }
}
