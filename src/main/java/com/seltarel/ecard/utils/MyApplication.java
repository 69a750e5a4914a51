/*
 * Holds process-wide user state as the Application subclass, reached through the static instance
 * that onCreate sets, so getInstance returns null before then. The user bean and phone are cached
 * in fields and mirrored to storage through SpUtils. Each is loaded back lazily when its field is
 * empty.
 */
package com.seltarel.ecard.utils;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.StrictMode;

import com.seltarel.ecard.model.UserBean;

public class MyApplication extends Application {

    private Context appContext;
    UserBean user;
    private String phone = "";
    static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    public void clearUser(Context context) {
        user = null;
        SpUtils.clearUserBean(context);
    }

    public void saveUser(Context context, UserBean user) {
        this.user = user;
        SpUtils.saveUserBean(context, user);
    }

    public void setPhone(String phone) {
        this.phone = phone;
        SpUtils.saveTokenId(appContext, phone);
    }

    public Context getContext() {
        return this.appContext;
    }

    public String getPhone() {
        if (CommonUtils.isNullOrEmpty(phone)) {
            // An empty cached phone triggers a read of the stored token id, which setPhone writes.
            phone = SpUtils.getTokenId(appContext);
        }
        return phone;
    }

    public UserBean getUserBean() {
        try {
            if (user == null) {
                user = SpUtils.getUserBean(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When nothing is cached or stored, or loading threw, a placeholder with five empty
        // strings is returned, so this method never returns null.
        if (user == null) {
            return new UserBean("", "", "", "", "");
        }
        return user;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        instance = this;
        if(Build.VERSION.SDK_INT>=24){
            StrictMode.VmPolicy.Builder builder=new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
    }
}
