/*
 * Checks that AdManager's preload fetches a slot's waterfall from the test server, orders it and
 * replaces what it held for that slot. A fresh UnionServer is started before each test and
 * AdUnionTool is pointed at its URL, then stopped afterwards. The preload helper serves the given
 * JSON for slot-a and preloads it. It then waits for a task queued on HttpUtils before reading the
 * stored ids in order.
 */
package com.lannevel.union.sdk.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.banner.DrawAdInfo;
import com.lannevel.union.sdk.utils.HttpUtils;
import com.lannevel.union.server.UnionServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    private UnionServer server;

    @Before
    public void startServer() throws Exception {
        server = new UnionServer();
        AdUnionTool.getAdTool().init(RuntimeEnvironment.getApplication(), server.getUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private List<String> preload(String json) throws InterruptedException {
        server.setWaterfall("slot-a", json);
        AdManager.getInstance().preloadDrawAdWf(new UnionAdSlot("slot-a", 2));
        CountDownLatch done = new CountDownLatch(1);
        // The latch task must run within 10 s, and the waterfall is read only after it has run.
        HttpUtils.execute(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        List<String> ids = new ArrayList<>();
        for (DrawAdInfo info : AdManager.getInstance().getDrawAdWf("slot-a")) {
            ids.add(info.id);
        }
        return ids;
    }

    @Test
    public void preloadKeepsTheSlotsWaterfallSortedAndReplacesIt() throws Exception {
        // wfSort is compared as numbers: "1", "2", "10" gives a, b, c, where string order would
        // put c before b.
        assertEquals(Arrays.asList("a", "b", "c"), preload("[{\"id\":\"c\",\"wfSort\":\"10\"},"
                + "{\"id\":\"a\",\"wfSort\":\"1\",\"cpm\":\"8.5\",\"duration\":15000,\"validTime\":60000},{\"id\":\"b\",\"wfSort\":\"2\"}]"));
        assertNotNull(server.awaitRequest("/wf?slot=slot-a&scene=2", 0));
        // The first entry's cpm stays a string, duration an int and validTime a long.
        DrawAdInfo first = AdManager.getInstance().getDrawAdWf("slot-a").get(0);
        assertEquals("8.5", first.cpm);
        assertEquals(15000, first.duration);
        assertEquals(60000L, first.validTime);

        assertEquals(Arrays.asList("d"), preload("[{\"id\":\"d\",\"wfSort\":\"1\"}]"));
        // An unparseable body leaves the previous list, d, in place.
        assertEquals(Arrays.asList("d"), preload("not json"));
    }
}
