/*
 * Receives one API result: the parsed model, or failure text.
 */
package com.seltarel.ecard.httpapi;

import com.seltarel.ecard.model.basemodel.LBaseModel;

import java.io.IOException;

public  interface ApiCallback {
    void onResponse(LBaseModel baseModel) throws IOException;
    void  onFailure(String reason);
}
