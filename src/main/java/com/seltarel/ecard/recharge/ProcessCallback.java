/*
 * Marker interface that adds nothing to ConnectCallback; connectDevice takes it as its callback
 * type.
 */
package com.seltarel.ecard.recharge;

import app.callback.ConnectCallback;

public interface ProcessCallback extends ConnectCallback {
}
