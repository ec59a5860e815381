/*
 * Returns the settings fetched through the activity's api.
 */
package com.lanvetix.garretix

fun loadSettings(activity: MainActivity) = activity.api.getSettings()
