/*
 * Shows the user's feedback records in a list and handles deleting and opening them. The toolbar's
 * right action opens CreateNewRecommendActivity, and tapping a row opens ReplyRecommendActivity
 * with that record's text and id. The recommends list is shared with the adapter and is changed in
 * place, followed by notifyDataSetChanged, so the ListView follows it. onResume decides whether to
 * reload from the needLoad flag and the session id saved in onCreate.
 */
package com.seltarel.ecard.ui.recommend;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.seltarel.ecard.R;
import com.seltarel.ecard.application.MyApplication;
import com.seltarel.ecard.httpapi.ApiCallback;
import com.seltarel.ecard.httpapi.ApiClient;
import com.seltarel.ecard.model.Recommend;
import com.seltarel.ecard.model.basemodel.LBaseModel;
import com.seltarel.ecard.ui.recommend.adapter.RecommendListAdapter;
import com.seltarel.ecard.utils.CommonUtils;
import com.seltarel.ecard.utils.uiutils.DialogUtils;
import com.seltarel.ecard.utils.uiutils.MyProgressDialog;
import com.seltarel.ecard.utils.uiutils.ToolbarUtils;

import java.io.IOException;
import java.util.ArrayList;

public class RecommendListActivity extends AppCompatActivity {

    ListView listview;
    RecommendListAdapter recommendListAdapter;
    MyProgressDialog myProgressDialog;
    /**
     * The same instance is passed to the adapter, so it must be cleared and refilled in place
     * rather than replaced.
     */
    ArrayList<Recommend> recommends;
    private String lastTokenId;
    /**
     * Starts true in initView, so the first onResume always loads. A successful load keeps it
     * true, so every later resume reloads; a rejected response sets it false, so reloading then
     * waits for a session change.
     */
    private boolean needLoad;
    private void initView(){
        myProgressDialog = new MyProgressDialog(this,getString(R.string.loading));
        needLoad = true;
        ToolbarUtils.setRightAction(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RecommendListActivity.this,CreateNewRecommendActivity.class);
                startActivity(intent);
            }
        });

        listview = (ListView)findViewById(R.id.listview);
        recommends = new ArrayList<>();
        recommendListAdapter = new RecommendListAdapter(this, recommends, new RecommendListAdapter.DeleteCallback() {
            @Override
            public void deleteCallback(final int position) {
                // Deletion only runs after the user confirms in the dialog; position is the row
                // index captured when the delete was requested.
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
                Intent intent=new Intent(RecommendListActivity.this,ReplyRecommendActivity.class);
            // Both extras come from the tapped record and are read back by ReplyRecommendActivity
            // under the same keys.
            intent.putExtra("commentText",recommends.get(position).commentText);
                intent.putExtra("replyId",recommends.get(position).replyId);
                startActivity(intent);
            }
        });
    }

    /**
     * Deletes by the record's replyId on the server, then removes the local row at the same index
     * only if the response passes checkResponse. A network failure or a rejected response leaves
     * the list untouched.
     */
    private void delRecommend(final int position){
        myProgressDialog.show();
        ApiClient.getInstance().deleteRecommend(recommends.get(position).replyId, new ApiCallback() {
            @Override
            public void onFailure(String msg) {
                myProgressDialog.dismissSafely();
                DialogUtils.showToast(RecommendListActivity.this,getString(R.string.netword_error));
            }

            @Override
            public void onResponse(LBaseModel baseModel) throws IOException {
                myProgressDialog.dismissSafely();
                if (CommonUtils.checkResponse(RecommendListActivity.this,baseModel)){
                    // The index is the one captured at confirm time. If the list was reloaded in
                    // between, this can remove a different row than the one the server deleted.
                    recommends.remove(position);
                    recommendListAdapter.notifyDataSetChanged();
                    // After the last row is removed, the empty-list toast tells the user there is
                    // nothing left.
                    if (recommends.size()==0){
                        DialogUtils.showToast(RecommendListActivity.this,"暂无投诉与建议");
                    }

                }
            }
        });
    }

    public void getRecommend() {
        myProgressDialog.show();
        // Always requests with the fixed arguments "", "1" and "30". The result replaces the whole
        // list, so only what this single call returns is ever shown.
        ApiClient.getInstance().getRecommend("","1","30", new ApiCallback() {
            @Override
            public void onFailure(String msg) {
                myProgressDialog.dismissSafely();
                DialogUtils.showToast(RecommendListActivity.this,getString(R.string.netword_error));

            }

            @Override
            public void onResponse(LBaseModel baseModel) throws IOException {
                myProgressDialog.dismissSafely();
                if (CommonUtils.checkResponse(RecommendListActivity.this, baseModel)) {
                    // Removing all of the list's own elements empties it in place, keeping the
                    // adapter's reference valid.
                    recommends.removeAll(recommends);
                    recommends.addAll(baseModel.resultData.recommendList);
                    recommendListAdapter.notifyDataSetChanged();
                    if (recommends.size()==0){
                        DialogUtils.showToast(RecommendListActivity.this,"暂无投诉与建议");
                    }

                    needLoad =true;
                }else {
                    // Stops automatic reloads on resume until the session id differs from
                    // lastTokenId.
                    needLoad =false;
                }
            }
        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_list);
        initView();
        // Read once here and never updated, so any later resume with a different session id keeps
        // triggering a reload.
        lastTokenId = MyApplication.getInstance().getSessionId();
    }

    @Override
    protected void onResume() {
        super.onResume();
        String userId =MyApplication.getInstance().getUserBean().phone;
        // Reloads when the session id has changed since onCreate or when needLoad is still set.
        if(!lastTokenId.equals(MyApplication.getInstance().getSessionId())||needLoad){
            getRecommend();
        }
    }
}
