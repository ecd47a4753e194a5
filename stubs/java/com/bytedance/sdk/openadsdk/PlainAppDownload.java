// Stand-in for the TT ad SDK (com.bytedance.sdk.openadsdk), which no registry serves: only the members this library calls.
package com.bytedance.sdk.openadsdk;

/**
 * The app download of a plain TT ad of the stand-in: a click on a download ad starts it, and
 * progress and finish stand in for the device, each firing the SDK's download callbacks.
 */
final class PlainAppDownload {
    private final String appName;
    private TTAppDownloadListener listener;
    private boolean started;

    PlainAppDownload(String appName) {
        this.appName = appName;
    }

    void setListener(TTAppDownloadListener listener) {
        this.listener = listener;
    }

    void start() {
        if (!started && listener != null) {
            started = true;
            listener.onDownloadActive(0, 0, appName + ".apk", appName);
        }
    }

    void progress(long currBytes, long totalBytes) {
        if (listener != null) {
            listener.onDownloadActive(totalBytes, currBytes, appName + ".apk", appName);
        }
    }

    void finish(long totalBytes) {
        if (listener != null) {
            listener.onDownloadFinished(totalBytes, appName + ".apk", appName);
        }
    }
}
