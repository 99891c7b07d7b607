/*
 * Calls AppApi directly against a fresh ApiServer whose address is stored in PrefsUtil. It checks
 * a known user's info, an unknown user's error, the answer kept from an earlier call once the
 * server is gone, and the failure message when there is neither.
 */
package com.prisario.sik.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.prisario.sik.api2.ApiResponse;
import com.prisario.sik.util.PrefsUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ApiServer;

/**
 * The transport as the presenters use it: AppApi against the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class AppApiTest {
    private ApiServer server;
    private final AppApi api = new AppApi();

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start();
        PrefsUtil.put("api_base_url", server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void knownUserInfoComesBackDecrypted() {
        ApiResponse resp = api.getUserInfo("1001");

        assertTrue(resp.isSuccess());
        assertEquals("林晓", resp.getDataObject().getString("user_name"));
        assertEquals("13800000001", resp.getDataObject().getString("mobile"));
    }

    @Test
    public void unknownUserAnswersErrorOneAndClearsTheLogin() {
        PrefsUtil.put("userId", "4040");

        ApiResponse resp = api.getUserInfo("4040");

        assertEquals(1, resp.getCode());
        assertFalse(resp.isSuccess());
        // The expected value is "" rather than the default null, so the id is overwritten with an
        // empty string, not removed.
        assertEquals("", PrefsUtil.getString("userId", null));
    }

    @Test
    public void withTheServerGoneTheLastAnswerComesFromTheCache() {
        // The renamed user marks the answer that the next call leaves in the cache.
        server.data.getJSONArray("users").getJSONObject(0).put("user_name", "缓存用户");
        assertTrue(api.getUserInfo("1001").isSuccess());
        server.stop();

        ApiResponse resp = api.getUserInfo("1001");

        assertEquals("缓存用户", resp.getDataObject().getString("user_name"));
    }

    @Test
    public void withNeitherCacheNorServerTheCallFailsWithItsMessage() {
        server.stop();

        // No earlier call asked for 5005, so nothing is cached for it.
        ApiResponse resp = api.getUserInfo("5005");

        assertFalse(resp.isSuccess());
        assertEquals("网络请求失败", resp.getMessage());
    }
}
