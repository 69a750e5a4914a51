/*
 * Static helpers for an Android payment flow. The GoPay*Plugin methods store the result callback
 * and connection settings in Common's static fields and start the payment screen, passing order
 * data in an Intent bundle. Further helpers show loading and confirmation dialogs, and finish
 * every activity registered through addActivity when the user abandons or ends the flow. The rest
 * read device identifiers, check the network, write and read cache files on external storage,
 * build hex digests and round amounts. ExitDialog and promptDialog rely on addActivity having been
 * called for each screen; otherwise exitActivity has nothing to finish.
 */
package com.mirolio.pay.Lzutil;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mirolio.pay.activity.PayResultFragment;
import com.mirolio.pay.activity.ResourceUtil;
import com.mirolio.pay.common.Common;
import com.mirolio.pay.common.UserParam;
import com.mirolio.pay.fragment.MainFragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members, so its fields live for the whole process and every caller shares the
 * same dialog, activity list and formatter.
 */
public class PayUtils {
    /**
     * Rebuilt as full-size layout parameters on each showMyProgressDialog call and then passed to
     * the dialog's content view.
     */
    public static LinearLayout.LayoutParams params;
    public static LayoutInflater inflater;
    /**
     * Screens registered through addActivity; exitActivity walks them in insertion order, and
     * nothing here ever removes an entry.
     */
    public static List<Activity> activityList = new LinkedList<Activity>();
    static int MAX_WIDTH = 300;
    /**
     * Most recent progress dialog; each show call replaces this reference, so DialogDismiss can
     * only close the last one created.
     */
    public static Dialog dialog=null;
    /**
     * Shared formatter for GetNowDateTime: four-digit year, month and day, then 24-hour hours,
     * minutes and seconds.
     */
    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /** 弹出提示语 **/
    public static void ToastCenter(Context context,int msgnum){
        // msgnum is a string resource id, which Toast.makeText resolves.
        Toast toast = Toast.makeText(context, msgnum, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
    public static void ToastCenter(Context context,String str){
        Toast toast = Toast.makeText(context, str, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);//不设置的话这个toast弹出在底部 并且居中（水平居中，不是垂直居中）
        toast.show();
    }

    /**
     * 创建文件
     */
    public static File CreateText(String path,String fileName) {
        // path and fileName are joined by plain concatenation below, so path must end with a
        // separator, e.g. "/sdcard/pay/" plus "log.txt"; without one, the file lands beside the
        // folder under a merged name.
        File file = new File(path);
        if (!file.exists()) {
            // Creates any missing parent folders so that createNewFile does not fail for lack of a
            // directory.
            file.mkdirs();
        }
        File mFile = new File(path + fileName);
        try {
            // Returns false without error when the file already exists; that result is ignored,
            // and the File is returned either way, even after an IOException.
            mFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return mFile;
    }

    /**
     * 写缓存
     */
    public static void WirtCacheData(String path, String fileName, String Content) {
        // 如果手机已插入sd卡,且应用程序具有访问 SD 的权限
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // Clears any earlier copy first, so CreateText starts from a new, empty file.
            PayUtils.deleteFolderFile(path+fileName,true);//先清空
            RandomAccessFile raf = null;
            try {
                File mFile = PayUtils.CreateText(path, fileName);
                raf = new RandomAccessFile(mFile, "");
                long filelength = mFile.length();
                raf.seek(filelength);
                // getBytes uses the platform default charset, the same one ReadCacheData decodes
                // with.
                raf.write(Content.getBytes());
                raf.close();
            } catch (Exception e) {
            }

        }
    }

    /**
     * 读缓存
     */
    public static String ReadCacheData(String path, String fileName) {
        // 如果手机已插入sd卡,且应用程序具有访问 SD 的权限
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            StringBuilder sb = new StringBuilder();
            InputStream is = null;
            try {
                // Unlike the writer, File(path, fileName) inserts the separator itself, so here
                // the folder path works with or without a trailing one.
                File mFile = new File(path, fileName);
                is = new FileInputStream(mFile);
                byte[] buffer = new byte[1024];
                int len = 0;
                // Reads in 1024-byte chunks until read returns -1 at end of file, decoding each
                // chunk and appending it.
                while ((len = is.read(buffer)) != -1) {
                    String result = new String(buffer, 0, len);
                    sb.append(result);
                }
                is.close();
                return sb.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // Reached when external storage is not mounted or when opening or reading fails, for
        // example on a missing file, so callers must handle null.
        return null;
    }

    //获取系统当前时间
    public static String GetNowDateTime(){
        Date dt = new Date();
        return sdf.format(dt);
    }

    /**
     * 获得Imei信息
     */
    public static String getImeiInfo(Context context) {
        // Returns the raw device id with no prefix, unlike getDeviceId.
        TelephonyManager telephonyManager = ((TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE));
        return telephonyManager.getDeviceId();
    }

    /**
     * Yields "imei|" followed by the device id. If the lookup throws, it returns the builder
     * instead, which has gone from "" to "[" to "[]", so a failure always gives exactly "[]".
     */
    public static String getDeviceId(Context context) {
        StringBuilder sb = new StringBuilder();
        sb.append("");
        try {
            sb.append("[");
            TelephonyManager manager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            return "imei|" + manager.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
            sb.append("]");
            Log.d("getDeviceId : ", sb.toString());
            return sb.toString();
        }
    }

    /**
     *  获得客户端设备的信息
     */
    public static String getClientDeviceInfo(Context context){
        String id = null;
        id = getDeviceId(context);

        try {
            Class<?> SystemPropertiesField = Class.forName("android.os.SystemProperties");
            Method SystemPropertiesGetMethod = SystemPropertiesField.getMethod("get", String.class);
            // Reads the serial number through reflection on SystemProperties.get; any failure is
            // only logged and does not change the returned value.
            String serialnum = (String) (SystemPropertiesGetMethod.invoke(SystemPropertiesField ,"ro.serialno"));
        } catch (Exception e) {
            Log.e("TAG", "get the system sn ERROR!", e);
        }

        // Appends the OS release, so id "imei|X" on release 10 yields "imei|X|system10", and a
        // failed lookup yields "[]|system10".
        id = id + "|" + "system" + android.os.Build.VERSION.RELEASE;

        return id;
    }

    // 获取当前版本号
    public static String getVersionName(Context context) {
        // Returned when the package lookup fails.
        String versionName = "1.0";// 默认版本号
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0); // 获取指定包的信息
            versionName = packageInfo.versionName;// 版本号
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 获取SD卡根目录路径
     */
    public static String getSDPath() {
        File sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
        // Mounted external storage gives its root; otherwise the method falls back to the system
        // download cache directory.
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();// 获取根目录
        } else {
            sdDir = Environment.getDownloadCacheDirectory();
        }
        return sdDir.getPath();
    }

    /**
     * 删除文件
     * param strFilePath 文件夹路径
     * param cleanselfFloder true 清空自身文件夹数据  false 不清空自身文件夹数据
     */
    public static int deleteFolderFile(String strFilePath, boolean cleanselfFloder) {
        // Deletes a directory's children recursively with the flag forced true, then deletes the
        // path itself only if the flag is set and the path is a file or a now empty directory.
        // Example: folder A holding file b; with true, b goes and then A; with false, b goes and A
        // stays. Returns 1 in every case, including an empty path.
        if (!TextUtils.isEmpty(strFilePath)) {
            File file = new File(strFilePath);
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteFolderFile(files[i].getAbsolutePath(), true);
                }
            }
            // Checked after the loop so a folder is removed only once its children are gone; a
            // child that cannot be deleted keeps its parent alive.
            if (cleanselfFloder && (!file.isDirectory() || file.listFiles().length == 0)) {
                file.delete();
            }
        }
        return 1;
    }

    /** 显示进度条 */
    public static void showMyProgressDialog(Context context, String text) {
        // Builds a new loading dialog from the pay_loading layout showing the given text, and
        // replaces the shared dialog reference; resource ids are looked up by name through
        // ResourceUtil.
        params=new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        inflater=LayoutInflater.from(context);
        View loadingView=inflater.inflate(ResourceUtil.getResId(context, "layout", "pay_loading"), null);
        RelativeLayout layout=(RelativeLayout) loadingView.findViewById(ResourceUtil.getResId(context, "id", "progressdialog_view"));
        TextView tv=(TextView) loadingView.findViewById(ResourceUtil.getResId(context, "id", "tv_dialog_text"));
        tv.setText(text);
        dialog=new Dialog(context, ResourceUtil.getResId(context, "style", "pay_progressloading_dialog"));
        // The back key cannot close this variant; it stays until DialogDismiss.
        dialog.setCancelable(false);
        dialog.setContentView(layout, params);
        if(dialog!=null && !dialog.isShowing())
            dialog.show();
    }
    public static void showMyProgressDialog(Context context) {
        params=new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        inflater=LayoutInflater.from(context);
        View loadingView=inflater.inflate(ResourceUtil.getResId(context, "layout", "pay_loading"), null);
        RelativeLayout layout=(RelativeLayout) loadingView.findViewById(ResourceUtil.getResId(context, "id", "progressdialog_view"));
        TextView tv=(TextView) loadingView.findViewById(ResourceUtil.getResId(context, "id", "tv_dialog_text"));
        tv.setText("");

        dialog=new Dialog(context, ResourceUtil.getResId(context, "style", "pay_progressloading_dialog"));
        // This text-less variant can be closed with the back key but not by touching outside it.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(layout, params);
        if(dialog!=null&&!dialog.isShowing())
            dialog.show();
    }

    public static void DialogDismiss(){
        // Does nothing when no dialog has been created or it is already hidden.
        if(dialog!=null&&dialog.isShowing())
            dialog.dismiss();
    }

    /**
     * 放弃付款确认框，确定时回调取消并关闭所有页面
     */
    public static void ExitDialog(Activity activity, String message){
        // Only the negative button has a listener: it reports "cancel" to the callback stored in
        // Common, if one is set, then finishes every registered activity; the positive button just
        // closes the dialog.
        new AlertDialog.Builder(activity)
                .setTitle("")
                .setMessage(message)
                .setPositiveButton("", null)
                .setNegativeButton("", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Read at click time, so the report goes to whichever callback the latest
                        // GoPay*Plugin call stored.
                        PayResultCallback callback = Common.payResultCallback;
                        if (callback != null) {
                            callback.payResult("cancel");
                        }
                        PayUtils.exitActivity();
                    }
                })
                .create()
                .show();
    }

    /**
     * Fragment 返回处理
     */
    @TargetApi(11)
    public static void FragmentGoBack(Activity activity){
        int backStackEntryCount = activity.getFragmentManager().getBackStackEntryCount();
        // The "finish" check comes first, so a shown result fragment ends the payment through
        // finishPayment instead of popping back into earlier steps.
        if (activity.getFragmentManager().findFragmentByTag("finish") != null) {
            ((PayResultFragment) activity.getFragmentManager().findFragmentByTag("finish")).finishPayment();
            return;
        }
        // One entry means the first step is showing and going back would leave the flow, so the
        // user is asked to confirm abandoning payment instead.
        if (backStackEntryCount == 1) {
            ExitDialog(activity, "是否放弃付款?");
        } else {
            activity.getFragmentManager().popBackStack();
        }
    }

    public static void GoPay(Activity activity, Class cls, String partner, String outTradeNo, String platTransNo,
                             String totalFee, String appName, String bankName, String title, String mode,
                             String httpUrl) {
        // Bundles the order fields under their parameter names and opens cls; unlike the plugin
        // starters, this stores nothing in Common.
        Intent intent = new Intent(activity, cls);
        Bundle bundle = new Bundle();
        bundle.putString("partner", partner);
        bundle.putString("outTradeNo", outTradeNo);
        bundle.putString("platTransNo", platTransNo);
        bundle.putString("totalFee", totalFee);
        bundle.putString("appName", appName);
        bundle.putString("bankName", bankName);
        bundle.putString("title", title);
        bundle.putString("mode", mode);
        bundle.putString("httpUrl", httpUrl);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    public static void GoPayBankPlugin(Activity activity, UserParam param, PayResultCallback callback) {
        // Common is filled before startActivity so the opened screen and later dialogs read this
        // request's callback, URL, iv, key and customer number; each call overwrites the previous
        // request's values.
        Common.payResultCallback = callback;
        Common.httpUrl = param.getHttpUrl();
        Common.iv = param.getIv();
        Common.secretKey = param.getSecretKey();
        Common.custNo = param.getCustNo();
        Intent intent = new Intent(activity, MainFragment.class);
        Bundle bundle = new Bundle();
        bundle.putString("bankName", param.getBankName());
        bundle.putString("platTransNo", param.getPlatTransNo());
        bundle.putString("totalFee", param.getTotalFee());
        bundle.putString("custNo", param.getCustNo());
        bundle.putString("httpUrl", param.getHttpUrl());
        bundle.putString("", param.getIv());
        bundle.putString("SecretKey", param.getSecretKey());
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    public static void GoPayMapPlugin(Activity activity, Map<String, String> map, String[] payTypeArray,
                                      PayResultCallback callback) {
        Common.payResultCallback = callback;
        // Map keys are capitalized while bundle keys are camelCase; an absent key becomes a null
        // value both in Common and in the bundle.
        Common.httpUrl = map.get("HttpUrl");
        Common.iv = map.get("");
        Common.secretKey = map.get("SecretKey");
        Common.custNo = map.get("CustNo");
        Intent intent = new Intent(activity, MainFragment.class);
        // Only this starter adds FLAG_ACTIVITY_NEW_TASK to the Intent.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putString("memberNo", map.get("MemberNo"));
        bundle.putString("bankName", map.get("BankName"));
        // outTradeNo is always sent empty, here and in GoPayPlugin.
        bundle.putString("outTradeNo", "");
        bundle.putString("platTransNo", map.get("PlatTransNo"));
        bundle.putString("totalFee", map.get("TotalFee"));
        bundle.putString("pointRate", map.get("PointRate"));
        bundle.putString("custNo", map.get("CustNo"));
        bundle.putString("modeType", map.get("ModeType"));
        bundle.putString("httpUrl", map.get("HttpUrl"));
        bundle.putString("", map.get(""));
        bundle.putString("SecretKey", map.get("SecretKey"));
        bundle.putStringArray("payTypeArray", payTypeArray);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    public static void GoPayPlugin(Activity activity, UserParam param, PayResultCallback callback) {
        // Same setup as GoPayBankPlugin, but the bundle also carries member number, point rate,
        // mode type and the allowed pay types.
        Common.payResultCallback = callback;
        Common.httpUrl = param.getHttpUrl();
        Common.iv = param.getIv();
        Common.secretKey = param.getSecretKey();
        Common.custNo = param.getCustNo();
        Intent intent = new Intent(activity, MainFragment.class);
        Bundle bundle = new Bundle();
        bundle.putString("memberNo", param.getMemberNo());
        bundle.putString("bankName", param.getBankName());
        bundle.putString("outTradeNo", "");
        bundle.putString("platTransNo", param.getPlatTransNo());
        bundle.putString("totalFee", param.getTotalFee());
        bundle.putString("pointRate", param.getPointRate());
        bundle.putString("custNo", param.getCustNo());
        bundle.putString("modeType", param.getModeType());
        bundle.putString("httpUrl", param.getHttpUrl());
        bundle.putStringArray("payTypeArray", param.getPayTypeArray());
        bundle.putString("", param.getIv());
        bundle.putString("SecretKey", param.getSecretKey());
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * 判断手机网络 true  有网络     false  无网络
     */
    public static boolean detect(Activity activity){
        // Returns false when the service is unavailable, and true only with an active network that
        // reports itself available.
        ConnectivityManager con=(ConnectivityManager)activity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if(con==null){
            return false;
        }
        NetworkInfo networkInfo=con.getActiveNetworkInfo();
        return networkInfo!=null && networkInfo.isAvailable();
    }

    public static void exitActivity(){
        // Finishes every registered screen in registration order; the list is left unchanged, so
        // finished activities remain in it.
        for (Activity activity : activityList) {
            activity.finish();
        }

    }

    public static void exitActivity(int index){
        Activity activity=new Activity();

        // Finishes each registered activity except the one at position 0, the first one added.
        for (int i = 0; i < activityList.size(); i++) {
            if(i!=0){
                activity = activityList.get(i);
                activity.finish();
            }

        }
    }

    /**
     * 无网络处理
     */
    public static void noIntent(final Activity activity){
        // Only the negative button acts, finishing the given activity; the other button just
        // closes the dialog.
        new AlertDialog.Builder(activity)
                .setTitle("")
                .setMessage("当前无网络,请检查网络是否连接!")
                .setPositiveButton("", null)
                .setNegativeButton("",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                activity.finish();
                            }
                        }).show();

    }

    /**
     * 电子邮箱/手机号码校验
     */

    public static boolean isEmailStr(String email) {
        Pattern p = Pattern
                .compile("");

        Matcher pwdMatcher = p.matcher(email);
        if (pwdMatcher.matches()) {
            return true;
        }
        return false;
    }

    public static boolean isMobileNumber(String number) {
        Pattern p = Pattern
                .compile("");
        Matcher m = p.matcher(number);

        if (m.matches()) {
            return true;
        }
        return false;
    }

    public static boolean isMobileNO(String mobiles) {
        Pattern p = Pattern
                .compile("");
        Matcher m = p.matcher(mobiles);
        return m.matches();

    }
    public static void promptDialog(final Activity activity,int prompt){

        // prompt is a string resource id. The negative button sets result code 20 before finishing
        // all registered screens, because a result must be set before finish for the starting
        // screen to receive it.
        new AlertDialog.Builder(activity)
                .setTitle("")
                .setMessage(prompt)
                .setPositiveButton("", null)
                .setNegativeButton("",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.setResult(20);
                        exitActivity();
                    }
                })
                .create()
                .show();
        return;
    }

    public static void pwdErrorDialog(final Activity activity,String errorString){
        // A single-button notice; the button only dismisses, leaving the current screen open.
        new AlertDialog.Builder(activity)
                .setTitle("")
                .setMessage(errorString)
                .setNegativeButton("", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();

    }

    /**
     * md5验签取sign
     */
    public static String md5(String param) throws Exception {
        try {
            // Encodes as UTF-8 before hashing, so non-ASCII text hashes by its multi-byte form,
            // unlike string2MD5, which keeps only each char's low byte; errors are rethrown
            // unchanged.
            return getMD5(param.getBytes("utf-8"));

        } catch (Exception e) {
            throw e;

        }
    }

    public static String getMD5(byte[] source) throws Exception{
        String s=null;

        char hexDigits[]={};//用来将字节转换成 16 进制表示的字符

        try {
            java.security.MessageDigest md=java.security.MessageDigest.getInstance("" );

            md.update(source);

            // The loop below reads only the first 16 bytes of this result, producing 32
            // characters.
            byte tmp[]=md.digest();      //摘要计算结果

            char str[]=new char[16*2];   //每个字节用 16 进制表示的话，使用两个字符，

            int k=0;                    //表示转换结果中对应的字符位置

            for(int i=0;i<16;i++){     //从第一个字节开始，对结果的每一个字节

                byte byte0=tmp[i];        //转换成 16 进制字符的转换

                // byte0 is sign-extended to int before the shift, so the & 0xf is what isolates
                // the high nibble: byte 0xA7 becomes 0xFFFFFFA7, >>>4 gives 0x0FFFFFFA, and
                // masking leaves 10.
                str[k++]=hexDigits[byte0>>>4 & 0xf];  //取字节中高 4 位的数字转换

                // The low nibble of 0xA7 is 7; each nibble indexes hexDigits, giving two
                // characters per byte.
                str[k++]=hexDigits[byte0 & 0xf];            //取字节中低 4 位的数字转换

            }

            s=new String(str);                                  //换后的结果转换为字符串

        } catch (Exception e){
            android.util.Log.e("com.diguotech.Util.MD5", "get md5 str error!");
            // Logs, then rethrows, so callers of md5 see the original exception.
            throw e;
        }

        return s;

    }
    public static String string2MD5(String inStr){
        MessageDigest md5 = null;
        try{
            // Failure to create the digest instance makes the method return an empty string.
            md5 = MessageDigest.getInstance("" );
        }catch (Exception e){
            System.out.println(e.toString());
            e.printStackTrace();
            return "";
        }
        char[] charArray = inStr.toCharArray();
        byte[] byteArray = new byte[charArray.length];

        for (int i = 0; i < charArray.length; i++)
            byteArray[i] = (byte) charArray[i];
        byte[] md5Bytes = md5.digest(byteArray);
        StringBuffer hexValue = new StringBuffer();
        for (int i = 0; i < md5Bytes.length; i++){
            // & 0xff turns a signed byte into 0..255, e.g. -1 becomes 255, written "ff".
            int val = ((int) md5Bytes[i]) & 0xff;
            // Pads values under 16 so every byte gives two hex digits: 11 becomes "0b", not "b".
            if (val < 16)
                hexValue.append("0");
            hexValue.append(Integer.toHexString(val));
        }
        return hexValue.toString();
    }

    /**
     * MD5的加密和解密
     */
    public static String convertMD5(String pwd) {
        // XORs each char with 0x74, so applying it twice restores the input: 'a' (0x61) gives
        // 0x15, and 0x15 gives 0x61 again.
        char[] c = pwd.toCharArray();
        for(int i = 0;i < c.length;i++) {
            c[i]= (char) (c[i]^0x74);
        }
        return new String(c);
    }

    public static Bitmap montageBitmap(Bitmap smallbitmap, Bitmap bigbitmap ,int left, int top)
    {
        // The result always has the big bitmap's size, and the small bitmap is stretched to match
        // it.
        int towidth = bigbitmap.getWidth();
        int toheight = bigbitmap.getHeight();

        Bitmap newmap = Bitmap.createScaledBitmap(smallbitmap,towidth,toheight, true);

        Bitmap.Config config = Bitmap.Config.ARGB_8888;
        Bitmap bitmap2 = Bitmap.createBitmap(towidth,toheight,config);
        Canvas canvas = new Canvas(bitmap2);
        // The big bitmap is drawn first at (left, top), then the stretched small one over it from
        // the origin, covering the whole canvas; the big one shows only through transparent
        // pixels.
        canvas.drawBitmap(bigbitmap, left, top, null);
        canvas.drawBitmap(newmap, 0,0,null);
        return bitmap2;

    }

    public static double accurateOperation(final double value) {
        // new BigDecimal(double) takes the exact binary value, so a half that is not exact can
        // round down: 2.675 is stored just below itself and gives 2.67, while 1.125, exact in
        // binary, gives 1.13.
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP)
                .doubleValue();
    }

    public static void SystemLog(String TAG, String Str){
        // The condition is constant, so every call prints to standard output; ("Pay", "ok") prints
        // "Pay=====ok".
        if(true){
            System.out.println(TAG + "=====" + Str);
        }
    }
    public static void addActivity(Activity activity) {
        // Must be called for each screen that exitActivity should be able to finish.
        activityList.add(activity);
    }

    /**
     * 获取随机流水号
     * @return
     */
    public static String getReqsn(){
        Date date=new Date();
        // Built per call with the US locale.
        SimpleDateFormat sdf=new SimpleDateFormat("", Locale.US);
        Random rand = new Random();
        // nextDouble lies in [0,1), so the truncated prefix runs from 0 to 999999 with no zero
        // padding; 0.0421 gives 42100, so the prefix length varies.
        double suiji = rand.nextDouble()*1000000;
        return String.valueOf((long) suiji)+sdf.format(date);
    }

    public static Map<String,String> loginGetJson(JSONObject jsonObject) //返回结果的解析
    {
        Map<String,String> map=new HashMap<String,String>();

        try {
            // A missing key or wrong type throws JSONException, which is caught, so the method
            // returns whatever was put so far: empty, or partial if, say, memberno is absent after
            // tokenstr was stored.
            JSONObject memberRspMsg= jsonObject.getJSONObject("memberRspMsg");
            JSONObject tmpJsonOb = memberRspMsg.getJSONObject("");
            JSONObject msghead =memberRspMsg.getJSONObject("msghead");
            String retcode = tmpJsonOb.getString("retcode");
            String retshow = tmpJsonOb.getString("retshow");
            // Only retcode "0000" fills the map; any other code leaves it empty.
            if(retcode.equals("0000"))
            {
                map.put("tokenstr", tmpJsonOb.getString("tokenstr"));
                map.put("memberno", tmpJsonOb.getString("memberno"));
                map.put("authcode", msghead.getString("authcode"));
            }



        } catch (JSONException e) {
            e.printStackTrace();
        }

        return map;

    }

}
