/*
 * Sets the library up once: init keeps the application context and server URL that other classes
 * read through the shared instance, starts the AdTool library and registers the activity tracker.
 */
package com.lannevel.union.sdk;

import android.app.Application;
import android.content.Context;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

/**
 * The library's start: the host calls init once with its application and the union server's URL.
 */
public final class AdUnionTool {
    private static final AdUnionTool adTool = new AdUnionTool();
    private Context context;
    private String serverUrl;

    private AdUnionTool() {
    }

    public static AdUnionTool getAdTool() {
        return adTool;
    }

    public void init(Context context, String serverUrl) {
        // The application context is kept so no activity leaks through it, and the cast below
        // relies on it being the Application.
        this.context = context.getApplicationContext();
        this.serverUrl = serverUrl;
        AdTool.getAdTool().init(this.context);
        ((Application) this.context).registerActivityLifecycleCallbacks(UnionActivityUtils.getInstance());
    }

    public Context getContext() {
        return context;
    }

    /**
     * Null until init runs; AdManager builds every waterfall URL from it.
     */
    public String getServerUrl() {
        return serverUrl;
    }
}
