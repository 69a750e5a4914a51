/*
 * Single-method callback through which the payment flow reports its outcome text, such as
 * "cancel".
 */
package com.mirolio.pay.Lzutil;

/**
 *支付返回回调接口
 */

public interface PayResultCallback {
    public void payResult(String payResult);
}
