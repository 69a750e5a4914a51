/*
 * Marker interface that adds nothing to ActionCallback; scheduleSearch takes it as the scan
 * callback type.
 */
package com.seltarel.ecard.recharge;

import app.callback.ActionCallback;

public interface DeviceScanCallback extends ActionCallback {
}
