/*
 * Handles a tap on one row of the activity's area popup. It closes the popup, records the chosen
 * index and shows that area's name, then persists the current type id and the area id through
 * SpUtils. It then requests the info list for those saved ids, and a NetCenterCallback wrapping
 * this listener receives the result.
 */
package com.seltarel.ecard.ui.main;

import android.util.Log;
import android.view.View;

import com.seltarel.ecard.httpapi.ApiClient;
import com.seltarel.ecard.utils.SpUtils;

class AreaItemClickListener implements View.OnClickListener {

    final GridChekActivity.AreaAdapter holder;
    final int position;

    AreaItemClickListener(GridChekActivity.AreaAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        holder.activity.popupWindow.dismiss();
        holder.activity.selectedAreaIndex = position;
        holder.activity.allAreaText.setText(holder.areas.get(holder.activity.selectedAreaIndex).areaName);

        Log.i("chenqi", "type=" + SpUtils.getTypeId(holder.activity));

        // Types can still be null when the type list has not loaded. In that case only the area id
        // is saved, and the query uses whatever type id SpUtils already holds.
        if(holder.activity.types != null)
            SpUtils.saveTypeId(holder.activity, holder.activity.types.get(holder.activity.selectedTypeIndex).id);

        SpUtils.saveAreaId(holder.activity, holder.areas.get(holder.activity.selectedAreaIndex).id);

        Log.i("chenqi", "area=" + SpUtils.getAreaId(holder.activity));

        // Both ids are read back from SpUtils rather than from the in-memory indexes, so the
        // request reflects what was just persisted.
        ApiClient.getInstance().getInfoList(
                SpUtils.getTypeId(holder.activity),
                SpUtils.getAreaId(holder.activity),
                "",
                "",
                new NetCenterCallback(this));
    }
}
