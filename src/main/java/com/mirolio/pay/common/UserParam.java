/*
 * Mutable bean that carries the order and gateway settings into the plug-in. Each field has a
 * plain getter and setter with no validation, so values stay exactly the strings the caller set,
 * empty ones included.
 */
package com.mirolio.pay.common;

/**
 * 调起支付插件的参数（PayUtils.GoPayPlugin）
 */
public class UserParam {
	private String httpUrl; // 支付网关地址
	private String iv; // 网关密钥向量
	private String secretKey; // 网关密钥
	private String custNo; // 商户号
	private String bankName; // 银行名称
	private String platTransNo; // 平台流水号(订单号)
	/**
	 * Kept as text, e.g. "12.5", which the cashier shows as "12.5元".
	 */
	private String totalFee; // 支付金额(元)
	private String memberNo; // 会员号，空则无已绑定的银行卡
	/**
	 * With "150", a 12.5 yuan order can be covered by at most 150 × 12.5 = 1875 points.
	 */
	private String pointRate; // 积分比例：每元所需积分
	private String modeType; // 银联环境模式
	private String[] payTypeArray; // 可用支付方式：HXUPPay, HXWeChatPay, HXBankEasyPay, HXAccountBalancePay, Alipay

	public String getHttpUrl() {
		return httpUrl;
	}

	public void setHttpUrl(String httpUrl) {
		this.httpUrl = httpUrl;
	}

	public String getIv() {
		return iv;
	}

	public void setIv(String iv) {
		this.iv = iv;
	}

	public String getSecretKey() {
		return secretKey;
	}

	public void setSecretKey(String secretKey) {
		this.secretKey = secretKey;
	}

	public String getCustNo() {
		return custNo;
	}

	public void setCustNo(String custNo) {
		this.custNo = custNo;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getPlatTransNo() {
		return platTransNo;
	}

	public void setPlatTransNo(String platTransNo) {
		this.platTransNo = platTransNo;
	}

	public String getTotalFee() {
		return totalFee;
	}

	public void setTotalFee(String totalFee) {
		this.totalFee = totalFee;
	}

	public String getMemberNo() {
		return memberNo;
	}

	public void setMemberNo(String memberNo) {
		this.memberNo = memberNo;
	}

	public String getPointRate() {
		return pointRate;
	}

	public void setPointRate(String pointRate) {
		this.pointRate = pointRate;
	}

	public String getModeType() {
		return modeType;
	}

	public void setModeType(String modeType) {
		this.modeType = modeType;
	}

	/**
	 * The array is stored and returned as the same reference, so later changes by the caller show
	 * through.
	 */
	public String[] getPayTypeArray() {
		return payTypeArray;
	}

	public void setPayTypeArray(String[] payTypeArray) {
		this.payTypeArray = payTypeArray;
	}
}
