/*
 * Captures List<Type> as a Gson type so SpUtils.getTypeList can rebuild the saved type JSON.
 */
package com.seltarel.ecard.utils;

import com.seltarel.ecard.model.Type;
import com.google.gson.reflect.TypeToken;

import java.util.List;

final class TypeListTypeToken extends TypeToken<List<Type>> {
    TypeListTypeToken() {
    }
}
