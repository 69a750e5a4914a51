/*
 * Process-wide static state that the plug-in's classes set and read instead of passing values to
 * each other. Each field starts at its Java default, null or 0, except returnMessage, which starts
 * as an empty string.
 */
package com.mirolio.pay.common;

import com.mirolio.pay.Lzutil.PayResultCallback;

/**
 * 支付插件的公共参数
 */
public class Common {
	public static PayResultCallback payResultCallback; // 支付结果回调

	// 入口(PayUtils)传入的网关地址及密钥
	public static String httpUrl;
	public static String iv;
	public static String secretKey;
	public static String custNo;

	// 收银台保存的网关地址及密钥
	public static String deskHttpUrl;
	public static String deskIv;
	public static String deskSecretKey;

	public static String returnMessage = ""; // "1"：直接以平台流水号调起银联

	// 报文类别，随请求交给HttpSender
	public static int MSG_PLUGPAY;
	public static int MSG_SENDCODE;
	public static int MSG_PUSHORDER;
	public static int MSG_QURBALANCE;
	public static int MSG_SENDREPEATCODE;
}
