// Stand-in for the TT ad SDK (com.bytedance.sdk.openadsdk), which no registry serves: only the members this library calls.
package com.bytedance.sdk.openadsdk;

public final class TTAdConstant {
    public static final int INTERACTION_TYPE_DOWNLOAD = 4;

    private TTAdConstant() {
    }
}
