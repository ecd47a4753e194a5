/*
 * Immutable slot request; AdManager keys its waterfalls by the code id and sends both values in
 * the waterfall query.
 */
package com.lannevel.union.sdk;

/**
 * The host's request for an ad slot: its code id on the union server and the scene it shows in.
 */
public class UnionAdSlot {
    private final String codeId;
    private final int scene;

    public UnionAdSlot(String codeId, int scene) {
        this.codeId = codeId;
        this.scene = scene;
    }

    public String getCodeId() {
        return codeId;
    }

    public int getScene() {
        return scene;
    }
}
