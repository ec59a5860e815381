/*
 * Makes the same cache sync call as syncBooksBlocking, with no progress callback.
 */
package com.lanvetix.garretix

fun syncBooksInBackground(activity: MainActivity) = activity.cache.sync(activity.api)
