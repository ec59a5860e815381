/*
 * Syncs books into the cache and forwards each progress update to the UI thread.
 */
package com.lanvetix.garretix

fun syncBooksFirstTime(activity: MainActivity) = activity.cache.sync(activity.api) { progress ->
    activity.runOnUiThread { activity.updateFirstSetupProgress(progress) }
}
