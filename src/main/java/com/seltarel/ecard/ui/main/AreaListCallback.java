/*
 * Fills the activity's area popup: a checked reply becomes the activity's areas, is saved to
 * preferences and shown, while a failed request shows the last saved list instead.
 */
package com.seltarel.ecard.ui.main;

import com.seltarel.ecard.httpapi.ApiCallback;
import com.seltarel.ecard.model.Area;
import com.seltarel.ecard.model.basemodel.LBaseModel;
import com.seltarel.ecard.utils.CommonUtils;
import com.seltarel.ecard.utils.SpUtils;

import java.io.IOException;
import java.util.List;

/**
 * 地区获取回调
 */

class AreaListCallback implements ApiCallback {

    final GridChekActivity activity;

    AreaListCallback(GridChekActivity activity){
        this.activity = activity;
    }
    @Override
    public void onFailure(String msg) {
        // Reads the list saved by an earlier successful response; activity.areas is left unchanged
        // here.
        List<Area> areas = SpUtils.getAreaList(activity);
        activity.popRecycler.setAdapter(activity.new AreaAdapter(areas));
    }

    @Override
    public void onResponse(LBaseModel response) throws IOException {
        boolean result = CommonUtils.checkResponse(activity, response);
        if (result){
            activity.areas = response.resultData.area_list;
            // Stored before display so that a later failed request can still show this same list.
            SpUtils.saveAreaList(activity, activity.areas);
            activity.popRecycler.setAdapter(activity.new AreaAdapter(activity.areas));
        }
    }
}
