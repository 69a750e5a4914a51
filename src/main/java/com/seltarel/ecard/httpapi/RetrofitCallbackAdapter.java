/*
 * Adapts Retrofit's callback to ApiCallback: a transport error passes on the Throwable's text, and
 * every HTTP reply, error statuses included, reaches onResponse, where body() is null for a
 * non-2xx status.
 */
package com.seltarel.ecard.httpapi;

import com.seltarel.ecard.model.basemodel.LBaseModel;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class RetrofitCallbackAdapter implements Callback<LBaseModel>  {

    final ApiClient client;
    final ApiCallback callback;
    RetrofitCallbackAdapter(ApiClient aClient, ApiCallback aCallback) {
        client=aClient;
        callback = aCallback;
    }
    @Override
    public void onFailure(Call<LBaseModel> call, Throwable t) {

        callback.onFailure(t.toString());
    }

    @Override
    public void onResponse(Call<LBaseModel> call, Response<LBaseModel> response) {
        try
        {

            callback.onResponse(response.body());
        }catch (IOException ex)
        {
            // An IOException thrown by the handler becomes a failure with empty text.
            callback.onFailure("");
            ex.printStackTrace();
        }
    }
}
