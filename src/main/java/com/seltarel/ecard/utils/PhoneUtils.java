/*
 * Checks that a phone number has exactly 11 digits with 1 first. When it does not, the user is
 * told through a toast shown on the application context.
 */
package com.seltarel.ecard.utils;

import android.content.Context;

import com.seltarel.ecard.application.MyApplication;
import com.seltarel.ecard.utils.uiutils.DialogUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class PhoneUtils {

    /** 
     *  验证手机号码是否正确 
     * @param cellPhone 待验证的手机号 
     */  
    public static boolean isValidPhone(String cellPhone)  
            throws PatternSyntaxException {
        // 验证手机号码格式  
        Pattern p = Pattern.compile("^(1[0-9])\\d{9}$");
        // The pattern accepts exactly 11 digits starting with 1, e.g. "12345678901". It is
        // compiled again on every call.
        Matcher m = p.matcher(cellPhone);
        return m.matches();  
    }


    /**
     * True only when src has exactly lengthDest characters. The empty check changes the result
     * only when lengthDest is 0.
     */
    private static boolean isLengthEqual(String src, int lengthDest) {
        if (src.isEmpty()) {
            return false;
        } else if (src.length() == lengthDest) {
            return true;
        }
        return false;
    }

    public static boolean checkPhoneNumber(String phoneNumber){
        // The length check runs first and short-circuits, so the regex only sees 11-character
        // input. On failure a toast is shown and false is returned.
        if(isLengthEqual(phoneNumber,11)&&isValidPhone(phoneNumber)){
            return true;
        }else {
            Context context = MyApplication.getInstance().getContext();
            DialogUtils.showToast(context,"手机号码输入有误！");
        }
        return false;
    }
    
}
