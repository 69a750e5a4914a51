/*
 * Receives download progress, the saved file, or a failure message from ApiClient.
 */
package com.seltarel.ecard.httpapi;

import java.io.File;
import java.io.IOException;

public interface DownloadListener {
    void onProgress(long progress, long contentLength);

    void onDownloaded(File file) throws IOException;

    void onFailure(String errorInfo);
}
