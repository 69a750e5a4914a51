package com.seltarel.ecard.recharge;

import ble.card.reader.sdk.callback.ActionCallback;

public interface RecordCallback extends ActionCallback {
}
