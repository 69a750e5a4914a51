/*
 * Collects stateless helpers used across the app: money and date formatting, Chinese-character
 * detection, string emptiness checks, MD5 hashing and password encryption. It also holds the
 * shared check that turns an API reply model into a result plus user feedback. checkResponse
 * returns true only for status 200. Otherwise it shows a toast or an alert dialog, or clears the
 * session and opens login. md5 also feeds RequestUtils.encryptParams. encryptPassword depends on a
 * public key saved earlier through SpUtils, and on AesUtil and RSAUtils for the crypto steps.
 */
package com.seltarel.ecard.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Base64;

import com.seltarel.ecard.R;
import com.seltarel.ecard.application.MyApplication;
import com.seltarel.ecard.model.basemodel.LBaseModel;
import com.seltarel.ecard.ui.user.LoginActivity;
import com.seltarel.ecard.utils.uiutils.ActivityLauncher;
import com.seltarel.ecard.utils.uiutils.DialogUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CommonUtils {
    //仅仅获取路径
    public static String getApkPath(Context context){
        String path = context.getExternalCacheDir().getAbsolutePath() + File.separator + "update.apk";
        return path;
    }

    /**
     * Parses sMoney as an integer count of cents and prefixes av, moving any minus sign in front
     * of av. For example, ("12345", "¥") gives "¥123.45" and ("-5", "¥") gives "-¥0.05".
     * Unparsable input prints the stack trace and returns "".
     */
    public static String formatMoney(String sMoney,String av){
        try {
            int money = Integer.parseInt(sMoney);
            if(money<0){
                av = "-"+av;
                money = -money;
            }
            int a = money/100;
            int b = money%100;
            // Pads single-digit cents, so 7 cents shows as .07 and not .7.
            if(b<10){
                return av+a+".0"+b;
            }else {
                return av+a+"."+b;
            }
        }catch (Exception e){
            e.printStackTrace();

            return "";
        }
    }

    public static String formatDate(Date date,String formate) {
        // A fresh SimpleDateFormat is built on each call, so no formatter instance is shared
        // between threads. The pattern follows SimpleDateFormat syntax in the default locale.
        SimpleDateFormat sdf = new SimpleDateFormat(formate);
        return sdf.format(date);
    }

    public static  boolean isChineseChar(char c)  {

        // Covers only U+4E00 to U+9FBB of the CJK Unified Ideographs block, so Chinese punctuation
        // and characters outside this range return false.
        return c >= 0x4E00 && c <= 0x9FBB;

    }



    /**
     * Returns true only for a non-null model with status 200. A null model toasts the
     * network-error string. Status 402 clears the stored user and the session id, opens
     * LoginActivity and toasts a re-login message. Any other status shows a dialog with
     * model.errorMesg and returns false without a toast.
     */
    public static boolean checkResponse(Context context,LBaseModel model){
        String msm ="";

        if(model==null){
            msm = context.getString(R.string.netword_error);

        }else if(model!=null&&200==model.status){
            return true;
        }else {
            if(model!=null&&model.status ==402){
                // The user and the session are cleared before LoginActivity is launched.
                MyApplication.getInstance().clearUser(context);
                MyApplication.getInstance().setSessionId(null);
                msm = "请重新登陆";
                ActivityLauncher.startActivity(context, LoginActivity.class,false);
            }else{
                // Errors while building or showing the dialog are only printed, so the caller
                // still gets false.
                try {
                    new AlertDialog.Builder(context)
                            .setTitle("提示")
                            .setMessage(model.errorMesg)
                            .setPositiveButton("关闭",new DialogInterface.OnClickListener(){

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // 对话框点击后自动关闭
                                }
                            }).show();
                }catch (Exception e){
                    e.printStackTrace();
                }

                // Returning here skips the toast below, so a rejected reply shows only the dialog.
                return false;
            }
        }
        DialogUtils.showToast(context,msm);
        return false;
    }


    /** 判断是否包含汉字 */
    public static boolean containsChinese(String param) {
        // Stops at the first match. An empty string returns false.
        char[] chars = param.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (isChineseChar(chars[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断字符串是否为空
     * @param str
     * @return
     */
    public static boolean isNullOrEmpty(String str) {
        // The literal text "null" also counts as empty, e.g. the result of "" + null.
        if (str == null || "".equals(str) || "null".equals(str)) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Returns the 32-character lowercase hex MD5 of the UTF-8 bytes of s.
     */
    public static String md5(final String s) {
        final String MD5 = "MD5";
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest
                    .getInstance(MD5);
            digest.update(s.getBytes("UTF-8"));
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuilder hexString = new StringBuilder(2 * messageDigest.length);
            for (byte b : messageDigest) {
                int halfbyte = b & 0xff;
                // Integer.toHexString drops leading zeros, so a byte of 0x0a alone would give "a".
                // The added "0" keeps every byte two characters wide.
                if (halfbyte < 16) hexString.append("0");
                hexString.append(Integer.toHexString(halfbyte));
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            // Both checked exceptions are rethrown unchecked because MD5 and UTF-8 are required on
            // every Java platform.
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }
    }

    /**
     * Encrypts a password for a field sent with encypt=1: the stored public key is AES-decrypted
     * as in RequestUtils.encryptParams, the UTF-8 password is RSA-encrypted with it and the result
     * is Base64 without line breaks. Returns "" when no key is stored or any step fails.
     */
    public static String encryptPassword(String password) {
        try {
            String publicKeyStr = SpUtils.getPublicKey(MyApplication.getInstance().getApplicationContext());
            if (!TextUtils.isEmpty(publicKeyStr)) {
                String decryptPublicKey = AesUtil.decryptAes(publicKeyStr, "AES_KEY_PLACEHOLDER");
                // Unlike RequestUtils.encryptParams, this encrypts the password itself rather than
                // an MD5 of it, and the Base64 text is not URL-encoded.
                byte[] encrypted = RSAUtils.encrypt(RSAUtils.loadPublicKeyByStr(decryptPublicKey), password.getBytes("UTF-8"));
                return Base64.encodeToString(encrypted, Base64.NO_WRAP);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
