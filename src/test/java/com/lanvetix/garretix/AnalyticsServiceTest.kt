/*
 * Checks that an app-open event and a push-token registration each reach the server as a device
 * record, with the token field present only in the second.
 */
package com.lanvetix.garretix

import com.lanvetix.garretix.analytics.AnalyticsService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AnalyticsServiceTest {
    @Test
    fun appOpenAndPushTokenRegistrationsReachTheServerWithTheTokenOnlyWhenGiven() {
        val server = TestContent.reset(androidId = "push-device")
        val app = RuntimeEnvironment.getApplication()
        AnalyticsService.trackAppOpen(app)
        // The records arrive in the background, so the test waits for each one before going on.
        waitFor("app open") { server.devices.size == 1 }
        AnalyticsService.registerFcmToken(app, "token-123")
        waitFor("token") { server.devices.size == 2 }
        val (open, push) = server.devices
        assertEquals("push-device", open["deviceId"].asString)
        assertEquals("android", open["platform"].asString)
        assertFalse(open.has("fcmToken"))
        assertEquals("token-123", push["fcmToken"].asString)
    }
}
