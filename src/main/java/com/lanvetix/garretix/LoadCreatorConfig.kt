/*
 * Returns the creator app configuration fetched through the activity's api.
 */
package com.lanvetix.garretix

fun loadCreatorConfig(activity: MainActivity) = activity.api.getCreatorAppConfig()
