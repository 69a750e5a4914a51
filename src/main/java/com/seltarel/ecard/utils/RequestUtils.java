/*
 * Builds request signatures and checks connectivity. encryptParams turns a parameter map into a
 * canonical sorted string with buildParamString and hashes it with CommonUtils.md5. It then
 * RSA-encrypts the hash with the public key stored through SpUtils.savePublicKey, so that key must
 * be saved first. isNetworkAvailable reports whether an active network exists.
 */
package com.seltarel.ecard.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Base64;

import com.seltarel.ecard.application.MyApplication;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RequestUtils {

	public static String encryptParams(Map<String,String> params){
		String publicKeyStr;
		try {
			publicKeyStr = SpUtils.getPublicKey(MyApplication.getInstance().getApplicationContext());
		// With no stored key the method falls through and returns "", as it also does after any
		// exception.
		if(!TextUtils.isEmpty(publicKeyStr)){
			String decryptPublicKey = AesUtil.decryptAes(publicKeyStr,"AES_KEY_PLACEHOLDER");
			String md5 = CommonUtils.md5(buildParamString(params));
			byte[] publicEncrypt = RSAUtils.encrypt(RSAUtils.loadPublicKeyByStr(decryptPublicKey),md5.getBytes("UTF-8"));
			// Base64.DEFAULT inserts line breaks, and URL encoding then escapes them along with
			// '+', '/' and '='.
			return URLEncoder.encode(Base64.encodeToString(publicEncrypt, Base64.DEFAULT),"UTF-8");
		}
		} catch (Exception e) {
			e.printStackTrace();
		}
			return "";
	}

	public static boolean isNetworkAvailable(Context context) {
		// A null context and the absence of an active network both give false.
		if(context!= null){
			ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
			if(networkInfo!=null){
				return networkInfo.isAvailable();
			}
		}
		return false;
	}

	public static String buildParamString(Map<String,String> params){
		StringBuilder builder = new StringBuilder();
		List<String> keys = new ArrayList<>();
		// 通过遍历key来提取map中放的值
		Set<String> set = params.keySet();
		int length = set.size();
		for (String string : set) {
			keys.add(string);
		}

		// Sorting makes the result independent of map iteration order, so {b=2, a=1} becomes
		// "a=1&b=2". String order is case-sensitive, so "Z" sorts before "a".
		Collections.sort(keys);
		for(int i=0;i<length;i++){
			String value = params.get(keys.get(i));
			// Values are not URL-encoded, and a null value prints as "null". An empty map yields
			// "".
			builder.append((i!= length-1)?keys.get(i)+"="+value+"&":keys.get(i)+"="+value);
		}
		return builder.toString();
	}

}
