/*
 * Fills the activity's popup list with type choices after a type-list request. A response that
 * checkResponse accepts is stored on the activity, cached through SpUtils and shown. A failure
 * shows the list last cached through SpUtils instead, so the popup can still offer types.
 */
package com.seltarel.ecard.ui.main;

import com.seltarel.ecard.httpapi.ApiCallback;
import com.seltarel.ecard.model.Type;
import com.seltarel.ecard.model.basemodel.LBaseModel;
import com.seltarel.ecard.utils.CommonUtils;
import com.seltarel.ecard.utils.SpUtils;

import java.io.IOException;
import java.util.List;

class TypeListCallback implements ApiCallback {

    final GridChekActivity activity;

    TypeListCallback(GridChekActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(String failure) {
        List<Type> defaultTypeList = SpUtils.getTypeList(activity);
        activity.popRecycler.setAdapter(activity.new TypeAdapter(defaultTypeList));
    }

    @Override
    public void onResponse(LBaseModel response) throws IOException {

        // A rejected response returns here, leaving activity.types, the cache and the popup
        // adapter untouched.
        if (!CommonUtils.checkResponse(activity, response)) return;
        activity.types = response.resultData.type_list;
        SpUtils.saveTypeList(activity, activity.types);
        activity.popRecycler.setAdapter(activity.new TypeAdapter(activity.types));
    }
}
