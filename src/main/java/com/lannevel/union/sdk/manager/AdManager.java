/*
 * Fetches and keeps, for each slot code id, the list of draw ads the union server offers.
 * preloadDrawAdWf queues a GET on HttpUtils' single worker, parses the JSON array into DrawAdInfo
 * records, sorts them and stores the list, which package code later reads with getDrawAdWf.
 */
package com.lannevel.union.sdk.manager;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.banner.DrawAdInfo;
import com.lannevel.union.sdk.utils.HttpUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps each slot's draw-ad waterfall, the ads the union server offers for it sorted by wfSort.
 */
public final class AdManager {
    private static final AdManager instance = new AdManager();
    /**
     * Written on the HTTP worker and read from the caller's thread, hence the concurrent map; keys
     * are code ids, so two slots with the same code id share one list.
     */
    private final Map<String, List<DrawAdInfo>> drawAdWfs = new ConcurrentHashMap<>();

    private AdManager() {
    }

    public static AdManager getInstance() {
        return instance;
    }

    /** Fetches the slot's waterfall off the calling thread; it replaces the one kept before. */
    public void preloadDrawAdWf(final UnionAdSlot adSlot) {
        // For code id "a b" and scene 1 this gives the server URL plus "/wf?slot=a+b&scene=1";
        // only the code id needs encoding, the scene being an int.
        final String url = AdUnionTool.getAdTool().getServerUrl() + "/wf?slot=" + HttpUtils.encode(adSlot.getCodeId())
                + "&scene=" + adSlot.getScene();
        HttpUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    List<DrawAdInfo> wf = parseDrawAdWf(HttpUtils.get(url));
                    // A later fetch overwrites the list; a failed one leaves the old list in
                    // place.
                    drawAdWfs.put(adSlot.getCodeId(), wf);
                    BLogger.d("UAD_LOG", "preloadDrawAdWf slot=" + adSlot.getCodeId() + " count=" + wf.size());
                } catch (IOException | JSONException | NumberFormatException e) {
                    BLogger.d("UAD_LOG", "preloadDrawAdWf failed: " + url + " " + e);
                }
            }
        });
    }

    /**
     * Null until the first fetch for that code id succeeds.
     */
    List<DrawAdInfo> getDrawAdWf(String codeId) {
        return drawAdWfs.get(codeId);
    }

    private static List<DrawAdInfo> parseDrawAdWf(String json) throws JSONException {
        JSONArray array = new JSONArray(json);
        List<DrawAdInfo> wf = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            DrawAdInfo info = new DrawAdInfo();
            info.id = item.optString("id");
            info.title = item.optString("title");
            info.cpm = item.optString("cpm");
            info.wfSort = item.optString("wfSort");
            info.sourceType = item.optString("sourceType");
            info.appName = item.optString("appName");
            info.iconUrl = item.optString("iconUrl");
            info.reportInfo = item.optString("reportInfo");
            info.adData = item.optString("adData");
            info.proType = item.optInt("proType");
            info.duration = item.optInt("duration");
            info.validTime = item.optLong("validTime");
            wf.add(info);
        }
        // Sorts by numeric value, lowest first: wfSort "10", "2", "1" come out 1, 2, 10, where
        // string order would put "10" before "2"; the sort is stable, so equal values keep their
        // JSON order.
        Collections.sort(wf, new Comparator<DrawAdInfo>() {
            @Override
            public int compare(DrawAdInfo a, DrawAdInfo b) {
                return Integer.compare(Integer.parseInt(a.wfSort), Integer.parseInt(b.wfSort));
            }
        });
        return wf;
    }
}
