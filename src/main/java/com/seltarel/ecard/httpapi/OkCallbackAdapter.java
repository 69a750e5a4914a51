package com.seltarel.ecard.httpapi;

import android.content.Context;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Bridges an OkHttp download to DownloadListener by streaming the response body to a file through
 * ApiClient.
 */
class OkCallbackAdapter implements Callback {

    final ApiClient client;
    final Context context;
    final DownloadListener callback;
    OkCallbackAdapter(ApiClient aClient, Context aContext,DownloadListener aCallback) {
        client=aClient;
        context=aContext;
        callback = aCallback;
    }

    /**
     * A network failure or timeout is reported to the listener as a failed download.
     */
    @Override
    public void onFailure(Call call, IOException e) {
        callback.onFailure("下载失败");
    }

    @Override
    public void onResponse(Call call, Response response)
            throws IOException {
        // This runs on the OkHttp callback thread, not the main thread.
        // An error status carries no APK, so nothing is written and the download has failed.
        if (!response.isSuccessful()) {
            response.close();
            callback.onFailure("下载失败");
            return;
        }
        client.writeResponseToFile(context, response.body(),callback);
    }
}
