package com.seltarel.ecard.model;

/**
 * Selects which confirm-charge record is saved.
 */
public enum ConfirmChargeType {
    TYPE_SAVEED,//保存充值信息
    TYPE_CHARGE_SUCCESS,// 保存充值成功
    TYPE_CHARGE_FAIL//保存充值失败
}
