/*
 * Downloads one book by id into the activity's cache through its api.
 */
package com.lanvetix.garretix

fun openArById(activity: MainActivity, bookId: String) {
    activity.cache.downloadBook(activity.api, bookId)
}
