/*
 * Shows the current user's complaints and suggestions in a list, loaded from the server into a
 * single ArrayList that the adapter shares. onResume reloads that list through getRecommend when
 * needLoad is set or the session id has changed since onCreate. The adapter's delete callback asks
 * for confirmation before delRecommend removes a row on the server and then locally. Tapping a row
 * opens ReplyRecommendActivity with that row's text and id. The toolbar's right action opens
 * CreateNewRecommendActivity.
 */
package com.seltarel.ecard.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.seltarel.ecard.R;
import com.seltarel.ecard.adapter.RecommendListAdapter;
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

public class RecommendListActivity extends AppCompatActivity {


    /**
     * Bound to the adapter in initView; its row positions index into recommends.
     */
    ListView listview;
    RecommendListAdapter recommendListAdapter;
    /**
     * The one list the adapter was built with, so it is changed in place and never reassigned; a
     * new list would leave the adapter drawing the old one.
     */
    ArrayList<Recommend> recommends;
    /**
     * Session id captured once in onCreate and never updated, so after a session change every
     * later onResume reloads.
     */
    private String lastTokenId;

    MyProgressDialog myProgressDialog;

    /**
     * Set true in initView so the first onResume loads the list; getRecommend sets it again from
     * each server reply.
     */
    private boolean needLoad;


    /**
     * 删除
     */
    private void delRecommend(int position) {
        // The dialog is dismissed on both the failure and the response path, so each show has one
        // matching dismiss.
        myProgressDialog.show();
        // The row is taken when the confirm dialog is clicked and removed as that row, since a
        // reload before this reply arrives replaces the list's rows.
        final Recommend recommend = recommends.get(position);
        ApiClient.getInstance().deleteRecommend(recommend.replyId, new ApiCallback() {
            @Override
            public void onFailure(String description) {
                myProgressDialog.dismissSafely();
                DialogUtils.showToast(RecommendListActivity.this, getString(R.string.netword_error));
            }

            @Override
            public void onResponse(LBaseModel baseModel) throws IOException {
                myProgressDialog.dismissSafely();
                if (CommonUtils.checkResponse(RecommendListActivity.this, baseModel)) {
                    // The server delete is reported by CommonUtils.checkResponse before the local
                    // row is dropped; on a failed check the row stays and nothing else happens.
                    recommends.remove(recommend);
                    recommendListAdapter.notifyDataSetChanged();
                    if (recommends.size() == 0) {
                        DialogUtils.showToast(RecommendListActivity.this, "暂无投诉与建议");
                    }
                }
            }
        });
    }


    private void initView() {
        myProgressDialog = new MyProgressDialog(this, getString(R.string.loading));
        needLoad = true;
        ToolbarUtils.setRightAction(RecommendListActivity.this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RecommendListActivity.this, CreateNewRecommendActivity.class);
                startActivity(intent);
            }
        });
        listview = (ListView) findViewById(R.id.listview);
        recommends = new ArrayList<>();
        // The adapter reports only a position; the confirm dialog runs delRecommend solely on its
        // positive click, so cancelling leaves both server and list untouched.
        recommendListAdapter = new RecommendListAdapter(this, recommends, new RecommendListAdapter.DeleteCallback() {
            @Override
            public void deleteCallback(final int position) {

                DialogUtils.showCancelConfirm(RecommendListActivity.this, "是否确定删除此记录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        delRecommend(position);
                    }
                });


            }
        });
        listview.setAdapter(recommendListAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The extras "commentText" and "replyId" are the keys ReplyRecommendActivity reads
                // in its onCreate.
                Intent intent = new Intent(RecommendListActivity.this, ReplyRecommendActivity.class);
                intent.putExtra("commentText", recommends.get(position).commentText);
                intent.putExtra("replyId", recommends.get(position).replyId);
                startActivity(intent);
            }
        });
    }


    /**
     * 建议列表
     */
    public void getRecommend() {
        myProgressDialog.show();
        // The arguments are fixed, so every call sends the same request and the result replaces
        // the whole list rather than adding to it.
        ApiClient.getInstance().getRecommend("", "1", "30", new ApiCallback() {
            @Override
            public void onFailure(String description) {
                myProgressDialog.dismissSafely();
                DialogUtils.showToast(RecommendListActivity.this, getString(R.string.netword_error));
            }

            @Override
            public void onResponse(LBaseModel baseModel) throws IOException {
                myProgressDialog.dismissSafely();
                if (CommonUtils.checkResponse(RecommendListActivity.this, baseModel)) {
                    // Clears the shared list in place, since the adapter holds this same object.
                    recommends.removeAll(recommends);
                    recommends.addAll(baseModel.resultData.recommendList);
                    recommendListAdapter.notifyDataSetChanged();
                    if (recommends.size() == 0) {
                        DialogUtils.showToast(RecommendListActivity.this, "暂无投诉与建议");
                    }
                    needLoad = true;
                }else {
                    // A response that fails CommonUtils.checkResponse stops the automatic reload on the
                    // next resume; only a change of phone number will trigger one again.
                    needLoad = false;
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_list);
        initView();
        // Read after initView; onResume compares the live session id against this value.
        lastTokenId = MyApplication.getInstance().getSessionId();
    }


    @Override
    protected void onResume() {
        super.onResume();
        String tokenId = MyApplication.getInstance().getUserBean().phone;
        // Example: needLoad false after a failed reply, same session id gives no request; log in
        // again so the session id differs and the list reloads.
        if (!lastTokenId.equals(MyApplication.getInstance().getSessionId()) || needLoad) {
            getRecommend();
        }

    }
}
