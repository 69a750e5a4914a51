/*
 * Applies a service-type choice from GridChekActivity's popup. It closes the popup and records and
 * shows the chosen type. It then saves the area id (when areas are loaded) and the type id through
 * SpUtils, and requests the matching info list with TypeNetCenterCallback.
 */
package com.seltarel.ecard.ui.main;

import android.util.Log;
import android.view.View;

import com.seltarel.ecard.httpapi.ApiClient;
import com.seltarel.ecard.utils.SpUtils;

class TypeItemClickListener implements View.OnClickListener {
    final GridChekActivity.TypeAdapter holder;
    final int position;

    TypeItemClickListener(GridChekActivity.TypeAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        holder.activity.popupWindow.dismiss();
        holder.activity.selectedTypeIndex = position;
        holder.activity.partAreaText.setText(holder.types.get(holder.activity.selectedTypeIndex).typeName);
        if(null!=holder.activity.areas){
            SpUtils.saveAreaId(holder.activity,holder.activity.areas.get(holder.activity.selectedAreaIndex).id);
        }
        SpUtils.saveTypeId(holder.activity, holder.activity.types.get(holder.activity.selectedTypeIndex).id);
        Log.i("devuser","area1="+SpUtils.getAreaId(holder.activity));
        // The ids are read back from SpUtils, so saving them first is what makes this request use
        // the new choice.
        ApiClient.getInstance().getInfoList(SpUtils.getTypeId(holder.activity), SpUtils.getAreaId(holder.activity), "", "", new TypeNetCenterCallback(this));

    }
}
