/*
 * Runs the account screen: it shows a masked phone number or a logged-out state, the user's avatar
 * and the app version, and routes each row tap to its screen. onActivityCreated wires every view
 * once, and onResume calls refreshUi so each return to the screen re-reads the phone and session
 * from the application object; logout clears that state and calls refreshUi again. Changing the
 * avatar runs in steps through onActivityResult: a picked image goes to startCrop, the system crop
 * screen returns a small bitmap to handleCropResult, and saveAndUploadAvatar writes it to external
 * storage, records its path and uploads it on a background thread.
 */
package com.seltarel.ecard.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltarel.ecard.R;
import com.seltarel.ecard.httpapi.ApiCallback;
import com.seltarel.ecard.httpapi.ApiClient;
import com.seltarel.ecard.model.basemodel.LBaseModel;
import com.seltarel.ecard.ui.CardInfoActivity;
import com.seltarel.ecard.ui.CountInfoActivity;
import com.seltarel.ecard.ui.FixNickNamActivity;
import com.seltarel.ecard.ui.FixPasswordActivity;
import com.seltarel.ecard.ui.FreezeAccountActivity;
import com.seltarel.ecard.ui.JudgeBindCardActivity;
import com.seltarel.ecard.ui.MainActivity;
import com.seltarel.ecard.ui.RecommendListActivity;
import com.seltarel.ecard.ui.RegisterActivity;
import com.seltarel.ecard.ui.recharge.CardRechargeListActivity;
import com.seltarel.ecard.update.UpdateAppUtils;
import com.seltarel.ecard.utils.uiutils.ActivityLauncher;
import com.seltarel.ecard.utils.AppUtils;
import com.seltarel.ecard.utils.SpUtils;
import com.seltarel.ecard.utils.HttpUtils;
import com.seltarel.ecard.utils.BitmapUtils;
import com.seltarel.ecard.utils.CommonUtils;
import com.seltarel.ecard.application.MyApplication;
import com.seltarel.ecard.utils.uiutils.DialogUtils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;

public class MyCountFragment extends Fragment implements View.OnClickListener {

    Button loginButton;
    LinearLayout notLoginLayout;
    Button registerButton;
    Button logoutButton;
    RelativeLayout myCardLayout;
    ImageView logoImage;

    // 修改昵称
    private Button nicknameButton;

    private RelativeLayout changePasswordLayout;
    private RelativeLayout countInfoLayout;
    private RelativeLayout rechargeListLayout, recommendListLayout;
    private RelativeLayout freezeAccountLayout,checkUpdateLayout;
    /**
     * Phone and token are refreshed by refreshUi; token is also rewritten when the card row is
     * tapped.
     */
    private String phone;
    
    private String token;

    /**
     * Last cropped avatar, already made round by handleCropResult.
     */
    private Bitmap avatarBitmap;
    TextView versionCodeText;
    private TextView versionNameText;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_mycount, null);
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Views are looked up through the host activity, which holds the inflated layout by
        // onActivityCreated; the button with id Login_Register shows the masked phone and opens
        // the nickname screen when tapped.
        nicknameButton = (Button)getActivity().findViewById(R.id.Login_Register);
        versionCodeText=(TextView) getActivity().findViewById(R.id.version_code);
        PackageManager packageManager=getActivity().getPackageManager();
        try {
            // Reads this app's own version code; flags 0 asks for no extra package details. On
            // NameNotFoundException the label keeps its layout text.
            int versionCode =packageManager.getPackageInfo(getActivity().getPackageName(),0).versionCode;
            versionCodeText.setText("当前版本号:"+versionCode);
        } catch (PackageManager.NameNotFoundException e){
            e.printStackTrace();
        }
        logoutButton = (Button)getActivity().findViewById(R.id.logout);


        nicknameButton.setOnClickListener(this);

        changePasswordLayout = (RelativeLayout) getActivity().findViewById(R.id.changePassword);
        changePasswordLayout.setOnClickListener(this);

        freezeAccountLayout = (RelativeLayout) getActivity().findViewById(R.id.freezeAccount);
        freezeAccountLayout.setOnClickListener(this);
        
        countInfoLayout = (RelativeLayout) getActivity().findViewById(R.id.count_info);
        countInfoLayout.setOnClickListener(this);
        
        rechargeListLayout = (RelativeLayout) getActivity().findViewById(R.id.recharge_list);
        rechargeListLayout.setOnClickListener(this);
        
        //推荐记录
        recommendListLayout = (RelativeLayout) getActivity().findViewById(R.id.recommend_list);
        recommendListLayout.setOnClickListener(this);
        
        myCardLayout = (RelativeLayout) getActivity().findViewById(R.id.my_card);
        logoImage  = (ImageView) getActivity().findViewById(R.id.mycount_logo);
        versionNameText=(TextView) getActivity().findViewById(R.id.version_name);
        versionNameText.setText(AppUtils.getVersionName(getActivity()));
        myCardLayout.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
        checkUpdateLayout=(RelativeLayout) getActivity().findViewById(R.id.check_update);
        checkUpdateLayout.setOnClickListener(this);
        
        notLoginLayout = (LinearLayout) getActivity().findViewById(R.id.notLogin);
        registerButton = (Button) getActivity().findViewById(R.id.register_button);
        registerButton.setOnClickListener(this);
        loginButton = (Button) getActivity().findViewById(R.id.login_button);
        loginButton.setOnClickListener(this);
    }
    
    @Override
    public void onResume() {
        // Refreshing on every resume picks up a login or logout made on another screen before the
        // fragment becomes visible again.
        refreshUi();
        super.onResume();
    }
    
    private void refreshUi() {
        phone = MyApplication.getInstance().getUserBean().phone;
        token = MyApplication.getInstance().getSessionId();
        // A non-empty phone counts as logged in; the token is not checked here, only for the
        // avatar choice below.
        if (!CommonUtils.isNullOrEmpty(phone)) {
            notLoginLayout.setVisibility(View.GONE);

            StringBuilder strbld = new StringBuilder(phone);
            // Masks the four characters from index 3 up to 7, so 12345678901 becomes 123****8901;
            // numbers of six characters or fewer are shown as they are.
            if (strbld.length() > 6) {
                strbld.replace(3, 7, "****");
            }
            nicknameButton.setText(strbld.toString());
            logoImage.setOnClickListener(this);
            nicknameButton.setClickable(true);
            logoutButton.setVisibility(View.VISIBLE);
            changePasswordLayout.setVisibility(View.VISIBLE);
        } else {
            nicknameButton.setText("未登录");
            changePasswordLayout.setVisibility(View.GONE);
            notLoginLayout.setVisibility(View.VISIBLE);
            nicknameButton.setClickable(false);
            logoutButton.setVisibility(View.GONE);
            changePasswordLayout.setVisibility(View.GONE);
            
        }

        // 显示头像
        if (!TextUtils.isEmpty(SpUtils.getImagePath(getActivity()))) {
            Picasso.with(getActivity())
                    .load(new File(SpUtils.getImagePath(getActivity())))
                    .placeholder(R.drawable.zhanghulogo).into(logoImage);
        } else if(TextUtils.isEmpty(token)) {
            Picasso.with(getActivity()).load(R.drawable.zhanghulogo).into(logoImage);
        } else {
            Picasso.with(getActivity())
                    .load("https://cardservice.example/ecard-iapp/getNickHead?tokenId="
                            + token).placeholder(R.drawable.zhanghulogo).into(logoImage);
        }
    }

    /**
     * Request codes checked in onActivityResult; the crop code is the one startCrop launches with.
     */
    public static final int REUEST_CODE_CAMARE = 0;
    public static final int REUEST_CODE_IMAGE = 1;

    // 调用系统裁剪
    public static final int REUEST_CODE_CUTIMAGE = 2;

    // 截取之后的Uri
    protected static Uri cropUri;

    /**
     * Writes the bitmap under the external storage root, named with the current time in
     * milliseconds so each crop gets a new file, and records the returned path before the upload
     * starts, so refreshUi shows the local file from then on. If saving returns null, nothing is
     * recorded or uploaded.
     */
    private void saveAndUploadAvatar(final Bitmap photo) {
        String path = Environment.getExternalStorageDirectory()
                .getAbsolutePath();
        String dateString = String.valueOf(System.currentTimeMillis());

        final String imagePath = BitmapUtils.saveBitmap(photo, path, dateString);
        Log.e("imagePath", "" + imagePath);
        if (imagePath != null) {
            SpUtils.saveImagePath(getActivity(), imagePath);

            // 开启新线程用于上传图片
            new Thread() {
                @Override
                public void run() {
                    // The session id is read when the thread runs, not when the crop finished.
                    String token = MyApplication.getInstance().getSessionId();
                    // The call runs on this worker thread and its result is not used; the avatar
                    // is redrawn once it returns.
                    HttpUtils.uploadHeadImage(imagePath, token);

                    // Null when the fragment has left its screen during the upload: nothing to show then.
                    final Activity activity = MyCountFragment.this.getActivity();
                    if (activity == null) {
                        return;
                    }
                    // 头像显示到ui里
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Picasso.with(activity)
                            .load(new File(SpUtils
                                    .getImagePath(activity)))
                                    .placeholder(R.drawable.zhanghulogo).into(logoImage);

                        }
                    });
                }
            }.start();

        }
    };

    @SuppressWarnings("deprecation")
    protected void handleCropResult(Intent data) {

        // 处理裁剪后的结果
        Bundle extras = data.getExtras();
        if (extras != null) {
            avatarBitmap = extras.getParcelable("data");

            avatarBitmap = BitmapUtils.toCircleBitmap(avatarBitmap, cropUri);

            // 显示图片
            logoImage.setImageBitmap(avatarBitmap);

            saveAndUploadAvatar(avatarBitmap);

        }
    }

    /**
     * Stores the uri in the static cropUri, shared by all instances, so handleCropResult and the
     * REUEST_CODE_IMAGE branch can read it later, then opens the system crop action for a square
     * 150 by 150 result returned inside the reply intent. A null uri is only logged before the
     * crop is started.
     */
    protected void startCrop(Uri uri) {
        if (uri == null) {
            Log.i("tag", "The uri is not exist.");
        }

        cropUri = uri;
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, REUEST_CODE_CUTIMAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK replies are handled; a cancelled pick or crop leaves everything as it
        // was.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {

                    // The uri carried by the reply goes straight to cropping.
                    case REUEST_CODE_CAMARE:
                        Uri uri = data.getData();
                        startCrop(uri);
                        break;

                    // This reply crops cropUri, the uri stored earlier, not anything in the
                    // intent.
                    case REUEST_CODE_IMAGE:
                        startCrop(cropUri);
                        break;

                    case REUEST_CODE_CUTIMAGE:
                        // Without a reply intent there is no bitmap to read, so the crop result is
                        // skipped.
                        if (data != null) {
                            handleCropResult(data);
                        }
                        break;

                    default:
                        break;
                }
                break;

            default:
                break;
        }
    }
    
    @Override
    public void onClick(View v) {
        // Each navigation case opens its screen through ActivityLauncher with false as third
        // argument; the card row, update check and logout do more work.
        switch (v.getId()) {
            
            case R.id.register_button:
                ActivityLauncher.startActivity(getActivity(), RegisterActivity.class,
                        false);
                break;
                
            //充值记录
            case R.id.recharge_list:
                ActivityLauncher.startActivity(getActivity(), CardRechargeListActivity.class,
                        false);
                break;
            
            case R.id.login_button:
                ActivityLauncher.startActivity(getActivity(), MainActivity.class, false);
                break;
                
            case R.id.Login_Register:
                ActivityLauncher.startActivity(getActivity(), FixNickNamActivity.class,
                        false);

                break;
                
            case R.id.count_info : 
                
                ActivityLauncher.startActivity(getActivity(), CountInfoActivity.class,
                        false);

                break;
                
            case R.id.changePassword:
                
                ActivityLauncher.startActivity(getActivity(), FixPasswordActivity.class,
                        false);
                
                break;
            
            case R.id.freezeAccount:
                
                ActivityLauncher.startActivity(getActivity(), FreezeAccountActivity.class,
                        false);
                
                break;
                
            case R.id.my_card:
                
                // The token is re-read at tap time so a session gained after the last resume is
                // used; without one the user is told to log in and no request is sent.
                token = MyApplication.getInstance().getSessionId();
                if (!TextUtils.isEmpty(token)) {
                    ApiClient.getInstance().getBoundCards(token, new ApiCallback() {

                        @Override
                        public void onFailure(String error) {
                            DialogUtils.showToast(getActivity(), "请检查网络是否连接");
                        }

                        @Override
                        public void onResponse(LBaseModel response) throws IOException {
                            // checkResponse decides whether the reply is usable; then a non-empty
                            // bound card number opens the card info screen and an empty one the
                            // bind-card check screen.
                            if (CommonUtils.checkResponse(getActivity(), response)) {

                                if (!TextUtils.isEmpty(response.resultData.bindedCard.card_no)) {
                                    ActivityLauncher.startActivity(getActivity(),
                                            CardInfoActivity.class, false);
                                } else  {
                                    ActivityLauncher.startActivity(getActivity(),
                                            JudgeBindCardActivity.class, false);
                                }

                            }
                        }
                    });

                } else {
                    DialogUtils.showToast(getActivity(), "请登录后再试");
                }
                break;
                
            //推荐记录
            case R.id.recommend_list:
                ActivityLauncher.startActivity(getActivity(), RecommendListActivity.class, false);
                break;
                
            case R.id.check_update:
                UpdateAppUtils.checkVersion(getActivity(), true);
                break;
            case R.id.logout:
                final String currentToken = MyApplication.getInstance().getSessionId();
                ApiClient.getInstance().logout(currentToken, new ApiCallback() {

                    @Override
                    public void onFailure(String error) {
                        DialogUtils.showToast(getActivity(), "请检查网络是否连接");
                    }

                    @Override
                    public void onResponse(LBaseModel response) throws IOException {
                        // Local state is cleared only after a reply checkResponse accepts: the
                        // avatar is reset to the default, the stored image path set to null so
                        // refreshUi won't load the old file, user and session cleared, and
                        // refreshUi run so the screen re-reads the cleared state. On failure only
                        // a toast is shown.
                        if (CommonUtils.checkResponse(getActivity(), response)) {
                            DialogUtils.showToast(getActivity(), "退出成功");

                            Picasso.with(getActivity()).load(R.drawable.zhanghulogo).into(logoImage);

                            SpUtils.saveImagePath(getActivity(), null);
                            MyApplication.getInstance().clearUser(getActivity());
                            MyApplication.getInstance().setSessionId(null);
                            refreshUi();
                        }
                    }
                });
        }
    }

}
