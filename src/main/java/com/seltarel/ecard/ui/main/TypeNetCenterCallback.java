/*
 * Its owner is a TypeItemClickListener, whose holder gives access to the activity. After an
 * accepted response it logs the saved type id and the list size, then passes the raw list to the
 * activity's listCallback.
 */
package com.seltarel.ecard.ui.main;

import android.util.Log;

import com.seltarel.ecard.httpapi.ApiCallback;
import com.seltarel.ecard.model.basemodel.LBaseModel;
import com.seltarel.ecard.utils.CommonUtils;
import com.seltarel.ecard.utils.SpUtils;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Forwards the list from a type-select query to the activity's list callback and ignores
 * failures.
 */
class TypeNetCenterCallback implements ApiCallback {
    final TypeItemClickListener owner;

    TypeNetCenterCallback(TypeItemClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(String failure) {
    }

    @Override
    public void onResponse(LBaseModel response) throws IOException {

        // Everything below runs only when checkResponse accepts the response, so a rejected one
        // never reaches listCallback.
        if (!CommonUtils.checkResponse(owner.holder.activity, response)) return;
        // Assumes the response carries info_list with a list, because list.size() is called right
        // after.
        ArrayList list = response.resultData.info_list.list;

        Log.i("chenqi", "type=" + SpUtils.getTypeId(owner.holder.activity));
        Log.i("chenqi", "" + list.size());

        owner.holder.activity.listCallback.onListLoaded(list);
    }
}
