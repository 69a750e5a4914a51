/*
 * Captures List<Area> as a Gson type so SpUtils.getAreaList can rebuild the saved area JSON.
 */
package com.seltarel.ecard.utils;

import com.seltarel.ecard.model.Area;
import com.google.gson.reflect.TypeToken;

import java.util.List;

final class AreaListTypeToken extends TypeToken<List<Area>> {
    AreaListTypeToken() {
    }
}
