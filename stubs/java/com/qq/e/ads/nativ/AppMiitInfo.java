// Stand-in for the GDT ad SDK (com.qq.e), which no registry serves: only the members this library calls.
package com.qq.e.ads.nativ;

/** The published facts of an app ad's app. */
public class AppMiitInfo {
    private final String appName;

    public AppMiitInfo(String appName) {
        this.appName = appName;
    }

    public String getAppName() {
        return appName;
    }
}
