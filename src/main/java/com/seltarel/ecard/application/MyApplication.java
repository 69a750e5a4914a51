package com.seltarel.ecard.application;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.StrictMode;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.seltarel.ecard.httpapi.ApiClient;
import com.seltarel.ecard.model.UserBean;
import com.seltarel.ecard.utils.CommonUtils;
import com.seltarel.ecard.utils.NetworkChangeListener;
import com.seltarel.ecard.utils.SpUtils;

/**
 * Application subclass that holds the signed-in user and session id in memory, backed by SpUtils
 * storage so both survive a process restart.
 */
public class MyApplication extends Application {

    UserBean user;

    private String sessionId="";

    private Context appContext;

    /**
     * Set in onCreate, so getInstance returns null before the application has been created.
     */
    static MyApplication instance;

    public static MyApplication getInstance(){
        return instance;
    }

    /**
     * Returns the stored launch counter as a string. It is sent with the start-up count and
     * then incremented.
     */
    private String getLaunchCount() {

        return SpUtils.getType(getApplicationContext());

    }

    /**
     * Clears both the in-memory user and the stored copy, so getUserBean will not bring the old user
     * back from storage.
     */
    public void clearUser(Context context){
        user=null;
        SpUtils.clearUserBean(context);
    }

    /**
     * Writes the user to memory and to storage together, so later getUserBean calls after a restart
     * return the same user.
     */
    public void saveUser(Context context,UserBean user){

        this.user=user;
        SpUtils.saveUserBean(context,user);
    }


    /**
     * Persists the id through appContext, so this must not be called before onCreate has run.
     */
    public void setSessionId(String sessionId){
        this.sessionId=sessionId;
        SpUtils.saveTokenId(appContext,sessionId);
    }

    /**
     * Reloads the id from storage only when the cached value is null or empty. A non-empty cached
     * value is returned as is.
     */
    public String getSessionId()
    {
        if (CommonUtils.isNullOrEmpty(sessionId)){
            sessionId=SpUtils.getTokenId(appContext);
             SpUtils.getAreaId(appContext);
        }
        return sessionId;
    }
    /**
     * Never returns null. When nothing is stored, or reading fails, a new empty UserBean is
     * returned instead. That fallback is not cached, so the next call tries storage again.
     */
    public UserBean getUserBean()
    {
        try{
            if (user==null){
                user=SpUtils.getUserBean(this);
            }

        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return user==null?new UserBean():user;
    }

    public Context getContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // appContext and instance are assigned first because the getters and setters above depend
        // on them.
        appContext = getApplicationContext();
        instance=this;
        // Stored cancel and recharge-confirm tasks are sent again whenever the network comes back.
        registerReceiver(new NetworkChangeListener(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        if (ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED) {
            Log.i("MyApplication","checkSelfPermission===true");
            String uUid="";
            // uUid is always empty at this point, so the device id is always read.
            if (TextUtils.isEmpty(uUid)) {
                TelephonyManager tm = (TelephonyManager) this
                        .getBaseContext()
                        .getSystemService(Context.TELEPHONY_SERVICE);
                // Concatenating with an empty string turns a null device id into the text "null"
                // instead of throwing.
                String tmDevice = "" + tm.getDeviceId();
                uUid=tmDevice+"uuid";
            }
            Log.i("MyApplication===>","uUid===>"+uUid);
            String launchCount=getLaunchCount();
            // Sends the counter value from before this launch. The increment below happens after
            // the request is queued.
            ApiClient.getInstance().countAppActivities(uUid,launchCount,new StartupCallback(this));
            // increment the stored launch counter
            Integer nextCount = Integer.valueOf(launchCount);
            nextCount+=1;
            SpUtils.saveType(getApplicationContext(), nextCount+"");
        }else{
            Log.i("MyApplication","checkSelfPermission===falese");
        }
        // Lets the update install hand over the APK as a file:// Uri on API 24+, with or without
        // the permission above.
        if (Build.VERSION.SDK_INT >= 24) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
    }
}
