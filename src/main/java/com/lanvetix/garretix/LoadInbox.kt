/*
 * Returns the inbox for one device id from the activity's api.
 */
package com.lanvetix.garretix

fun loadInbox(activity: MainActivity, deviceId: String) = activity.api.getInbox(deviceId)
