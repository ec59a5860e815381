/*
 * Syncs books into the activity's cache through its api, with no progress callback.
 */
package com.lanvetix.garretix

fun syncBooksBlocking(activity: MainActivity) = activity.cache.sync(activity.api)
