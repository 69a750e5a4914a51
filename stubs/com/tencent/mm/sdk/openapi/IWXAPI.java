// Stand-in for the (unavailable) WeChat SDK: the link to the WeChat app.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean sendReq(PayReq req);

    boolean isWXAppInstalled();

    boolean isWXAppSupportAPI();
}
