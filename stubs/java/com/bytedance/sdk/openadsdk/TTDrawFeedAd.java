// Stand-in for the TT ad SDK (com.bytedance.sdk.openadsdk), which no registry serves: only the members this library calls.
package com.bytedance.sdk.openadsdk;

public interface TTDrawFeedAd extends TTFeedAd {
    void setCanInterruptVideoPlay(boolean canInterrupt);
}
