package com.seltarel.ecard.recharge;

import ble.card.reader.sdk.callback.ConnectCallback;

public interface ProcessCallback extends ConnectCallback {
}
