/*
 * Account tab. It shows either a signed-in header with masked name, balance and avatar, or login
 * and register buttons, and its rows open the account-related screens. refreshUserView decides
 * which state to show from the application's user data, and it runs on activity creation and on
 * each resume. Changing the avatar goes through a gallery pick, then the system crop, then
 * toCircleBitmap. The result is shown, written to external storage and its path saved, so later
 * refreshes load it from that file. Request codes 0, 1 and 2 link the startActivityForResult calls
 * to the branches of onActivityResult.
 */
package com.seltarel.ecard.ui.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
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
import com.seltarel.ecard.application.MyApplication;
import com.seltarel.ecard.httpapi.ApiClient;
import com.seltarel.ecard.ui.recharge.OrderRechargeListActivity;
import com.seltarel.ecard.ui.recharge.RechargeActivity;
import com.seltarel.ecard.ui.recommend.RecommendListActivity;
import com.seltarel.ecard.ui.user.CountManagerActivity;
import com.seltarel.ecard.ui.user.FixNickNamActivity;
import com.seltarel.ecard.ui.user.LoginActivity;
import com.seltarel.ecard.ui.user.RegisterActivity;
import com.seltarel.ecard.update.UpdateAppUtils;
import com.seltarel.ecard.utils.AppUtils;
import com.seltarel.ecard.utils.BitmapUtils;
import com.seltarel.ecard.utils.CommonUtils;
import com.seltarel.ecard.utils.SpUtils;
import com.seltarel.ecard.utils.uiutils.ActivityLauncher;
import com.seltarel.ecard.utils.uiutils.DialogUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

public class MyCountFragment extends Fragment implements View.OnClickListener {
    ImageView avatar;
    TextView statusText, balanceText,versionCodeText;
    private RelativeLayout countManagerLayout, checkUpdateLayout, rechargeListLayout, recommendListLayout, bluetoothLayout, customerLayout;
    RelativeLayout myCardLayout;
    Button registerButton,loginButton;
    LinearLayout notLoginLayout;
    private Button loginRegisterButton;
    private String token,userName;
    private TextView versionNameText;
    private Bitmap avatarBitmap;
    /**
     * Static, so the value outlives any single fragment instance.
     */
    protected static Uri photoUri;
    /**
     * Holds the customer-service dialog last shown from onClick.
     */
    AlertDialog customerDialog;

    @Override
    public void onResume() {
        // Runs before super.onResume. The views it touches are bound in onActivityCreated, which
        // comes before onResume, so they are set by then.
        refreshUserView();
        super.onResume();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the layout root's own layout params are not applied.
        return inflater.inflate(R.layout.fragment_mycount, null);
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored at every step, so backing out of the picker or the cropper
        // leaves the avatar unchanged.
        if (resultCode == Activity.RESULT_OK) {
            Uri uri = null;
            switch (requestCode) {
                // Code 0 falls through into case 1, since both end in cropImage. The check below
                // keeps the picked URI for code 0, while code 1 uses photoUri.
                case 0:
                    uri = data.getData();
                case 1:
                    if (requestCode == 1) {
                        uri = photoUri;
                    }
                    cropImage(uri);
                    break;
                // Code 2 is the crop result requested by cropImage; its bitmap travels in the
                // extras.
                case 2:
                    if (data != null) {
                        handleCropResult(data);
                    }
            }
        }
    }

    final void loadUserInfo(){
        ApiClient.getInstance().getBalance(new AccountBalanceCallback(this));
    }


    private void refreshUserView(){
        // The display name falls back to the phone when the name is empty. The signed-in branch
        // below is chosen by this value, not by the session token.
        userName = CommonUtils.isNullOrEmpty(MyApplication.getInstance().getUserBean().name)?MyApplication.getInstance().getUserBean().phone:MyApplication.getInstance().getUserBean().name;
        token = MyApplication.getInstance().getSessionId();
        if(!CommonUtils.isNullOrEmpty(userName)){
            notLoginLayout.setVisibility(View.GONE);
            StringBuilder stringBuilder = new StringBuilder(userName);
            // For names longer than six characters, four characters from index 3 are masked:
            // "abcdefghijk" becomes "abc****hijk", and "abcdefg" becomes "abc****".
            if(stringBuilder.length() > 6){
                stringBuilder.replace(3, 7,"****");
            }
            statusText.setText(stringBuilder.toString());
            // The balance is fetched again on every refresh while a user is signed in.
            loadUserInfo();

            statusText.setVisibility(View.VISIBLE);
            loginRegisterButton.setVisibility(View.GONE);
            balanceText.setVisibility(View.VISIBLE);
            // The avatar listener, which starts the gallery pick, is set only in the signed-in
            // branch.
            avatar.setOnClickListener(this);
            loginRegisterButton.setClickable(true);
            countManagerLayout.setVisibility(View.VISIBLE);
        }else{
            loginRegisterButton.setVisibility(View.VISIBLE);
            statusText.setVisibility(View.GONE);
            balanceText.setVisibility(View.GONE);
            statusText.setText("未登录");
            notLoginLayout.setVisibility(View.VISIBLE);
            countManagerLayout.setVisibility(View.GONE);
        }

        RequestCreator requestCreator;
        // Avatar source order: first a saved local file, then the default image when there is no
        // token. With a token but no saved file, the method returns early and the view keeps what
        // it already shows.
        if(!TextUtils.isEmpty(SpUtils.getImagePath(this.getActivity()))) {
            requestCreator = Picasso.with(this.getActivity()).load(new File(SpUtils.getImagePath(this.getActivity()))).placeholder(R.drawable.shangchuantu);
        } else if(TextUtils.isEmpty(token)) {
            requestCreator = Picasso.with(this.getActivity()).load(R.drawable.shangchuantu);
        } else {
            return;
        }
        requestCreator.into(avatar);
    }

    private void saveAvatar(Bitmap bitmap) {
        // The file goes into the external storage root, named after the current time in
        // milliseconds.
        String imagePath = BitmapUtils.saveBitmap(bitmap,
                Environment.getExternalStorageDirectory().getAbsolutePath(),
                String.valueOf(System.currentTimeMillis()));
        Log.e("imagePath", imagePath+"");
        // A null path means nothing was saved, so nothing is stored or passed on. Otherwise the
        // path is kept in preferences, so refreshUserView loads this file later, and
        // AvatarSaveThread receives the same path.
        if (imagePath != null) {
            //存储
            SpUtils.saveImagePath(this.getActivity(),imagePath);

            new AvatarSaveThread(this,imagePath).start();
        }
    }

    protected void cropImage(Uri uri) {

        if (uri == null) {
            Log.i("tag", "The uri is not exist.");
        }

        // Stored so that handleCropResult can pass the source URI to toCircleBitmap after the crop
        // returns.
        photoUri = uri;

        // Asks an activity that handles the crop action for a square 150 by 150 result.
        // return-data true makes it return the bitmap in the result extras under "data", which
        // handleCropResult reads.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");

        // aspectX aspectY 是裁剪框宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // outputX outputY 是裁剪后生成图片的宽高
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);

        // Request code 2 routes the result to handleCropResult.
        startActivityForResult(intent, 2);
    }

    public void setColoredText(TextView textView, String text, int start, String color){
        // Colours the text from start to its end, so start must lie within the text.
        // setColoredText(tv, "Total 5", 6, "#FF0000") colours only "5". Color.parseColor throws
        // IllegalArgumentException for a colour string it cannot parse.
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(color)),
                start, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
    }

    /**
     * 处理裁剪后的结果
     *
     * @param data 裁剪后结果的数据
     */
    protected void handleCropResult(Intent data) {
        Bundle bundle = data.getExtras();
        // Without extras there is no bitmap, and the avatar stays as it was.
        if (bundle != null) {
            avatarBitmap = bundle.getParcelable("data");
            // The bitmap that is shown and saved is the one toCircleBitmap returns, not the raw
            // crop.
            avatarBitmap = BitmapUtils.toCircleBitmap(avatarBitmap, photoUri);
            avatar.setImageBitmap(avatarBitmap);
            saveAvatar(avatarBitmap);   //保存图像
        }
    }

    void startCountdown(final int millis){
        // millis is used for both the duration and the interval, so the
        // timer fires onFinish once after that many milliseconds.
        new BalanceRetryTimer(this, millis, millis).start();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up through the activity, so they must already be in the activity's view
        // hierarchy at this point.
        loginRegisterButton = getActivity().findViewById(R.id.Login_Register);
        statusText = getActivity().findViewById(R.id.status_text);
        statusText.setOnClickListener(this);
        balanceText = getActivity().findViewById(R.id.balance_text);
        versionCodeText = getActivity().findViewById(R.id.version_code);
        PackageManager packageManager = getActivity().getPackageManager();
        PackageInfo packageInfo;
        try {
            // Flags 0 ask for basic package info only. If the lookup fails, the label keeps
            // whatever text the layout gave it.
            packageInfo =  packageManager.getPackageInfo(getActivity().getPackageName(), 0);
            int versionCode = packageInfo.versionCode;
            versionCodeText.setText("当前版本号:"+versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        loginRegisterButton.setOnClickListener(this);
        countManagerLayout = getActivity().findViewById(R.id.count_manager);
        countManagerLayout.setOnClickListener(this);
        rechargeListLayout = getActivity().findViewById(R.id.recharge_list);
        rechargeListLayout.setOnClickListener(this);
        recommendListLayout = getActivity().findViewById(R.id.recommend_list);
        recommendListLayout.setOnClickListener(this);
        myCardLayout = getActivity().findViewById(R.id.my_card);
        avatar = getActivity().findViewById(R.id.mycount_logo);
        versionNameText = getActivity().findViewById(R.id.version_name);
        // String concatenation turns a null version name into the text "null" instead of throwing.
        versionNameText.setText(""+AppUtils.getVersionName(getActivity()));
        myCardLayout.setOnClickListener(this);
        checkUpdateLayout = getActivity().findViewById(R.id.check_update);
        checkUpdateLayout.setOnClickListener(this);
        bluetoothLayout = getActivity().findViewById(R.id.bluetooth_manager);
        bluetoothLayout.setOnClickListener(this);
        customerLayout = getActivity().findViewById(R.id.customer);
        customerLayout.setOnClickListener(this);
        notLoginLayout = getActivity().findViewById(R.id.notLogin);
        registerButton = getActivity().findViewById(R.id.register_button);
        registerButton.setOnClickListener(this);
        loginButton = getActivity().findViewById(R.id.login_button);
        loginButton.setOnClickListener(this);
        // First fill of the header. onResume repeats it, so changes made in other screens appear
        // when the user returns.
        refreshUserView();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The header button and the not-logged-in login button open the same screen.
            case R.id.Login_Register:
            case R.id.login_button:
                ActivityLauncher.startActivity(getActivity(), LoginActivity.class,false);
                break;
            case R.id.count_manager:
                ActivityLauncher.startActivity(getActivity(), CountManagerActivity.class,false);
                break;
            case R.id.check_update:
                UpdateAppUtils.checkVersion(getActivity(),true);
                break;
            case R.id.bluetooth_manager:
                // Opens RechargeActivity with a plain Intent rather than through ActivityLauncher.
                Intent gorecharge = new Intent(getActivity(),RechargeActivity.class);
                startActivity(gorecharge);
                break;
            case R.id.recharge_list:
                ActivityLauncher.startActivity(getActivity(), OrderRechargeListActivity.class,false);
                break;
            case R.id.recommend_list:
                ActivityLauncher.startActivity(getActivity(), RecommendListActivity.class,false);
                break;
            case R.id.register_button:
                ActivityLauncher.startActivity(getActivity(), RegisterActivity.class,false);
                break;
            case R.id.status_text:
                ActivityLauncher.startActivity(getActivity(), FixNickNamActivity.class,false);
                break;
            case R.id.mycount_logo:
                // A gallery pick; onActivityResult takes request code 0 on to the crop.
                Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(pick, 0);
                break;
            case R.id.my_card:
                // The token is read again on each tap, so a sign-in made elsewhere takes effect
                // without a refresh.
                token = MyApplication.getInstance().getSessionId();
                if(!TextUtils.isEmpty(token)) {
                    // BindCheckCallback, which holds this fragment, handles the bound-card
                    // response.
                    ApiClient.getInstance().getBoundCards(token, new BindCheckCallback(this));
                }else{
                    DialogUtils.showToast(getActivity(), "请登录后再试");
                }
                break;
            case R.id.customer:
                AlertDialog.Builder customerBuilder = new AlertDialog.Builder(getActivity());
                View dialogView = View.inflate(getActivity(), R.layout.dialog_view, null);
                ImageView dis = dialogView.findViewById(R.id.dis);
                dis.setOnClickListener(new DismissClickListener(this));
                Button button = dialogView.findViewById(R.id.call);
                button.setOnClickListener(new CallClickListener(this));

                String str = "呼叫";
                SpannableString text = new SpannableString(str);
                // The icon is sized to the button's text size in pixels. The ImageSpan covers only
                // the first character, so the button shows the icon followed by the label's second
                // character.
                Drawable drawable = getResources().getDrawable(R.drawable.kefudianhua);
                int textSize = (int) button.getTextSize();
                drawable.setBounds(0, 0, textSize, textSize);
                ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
                text.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                button.setText(text);
                customerBuilder.setView(dialogView);
                // show() builds and displays the dialog in one call; its return value is kept in
                // customerDialog.
                customerDialog = customerBuilder.show();
                break;
        }
    }


}
