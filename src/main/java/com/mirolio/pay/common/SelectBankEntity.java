/*
 * Plain holder with a getter and setter per field and no checks, so any field can be null until it
 * is set.
 */
package com.mirolio.pay.common;

/**
 * 快捷支付银行卡
 */
public class SelectBankEntity {
	private String name; // 持卡人姓名
	private String bankCode; // 卡号
	private String idNo; // 身份证号
	private String phone; // 预留手机号

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBankCode() {
		return bankCode;
	}

	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

	public String getIdNo() {
		return idNo;
	}

	public void setIdNo(String idNo) {
		this.idNo = idNo;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
