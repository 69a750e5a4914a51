package com.seltarel.ecard.recharge;

import app.callback.ActionCallback;

public interface RecordCallback extends ActionCallback {
}
