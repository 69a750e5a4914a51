// Stand-in for the (unavailable) card-reader SDK com.kingdom.recharge: result callback of every card operation.
package com.kingdom.recharge.callback;

/**
 * Receives the result of one card operation: the parsed value, or a negative failure code
 * (-1 the card refused or the exchange failed, -2 the card was lost while the load was being written).
 */
public interface RechargeListening<T> {
    void onSuccess(T t);

    void onFail(int code);
}
