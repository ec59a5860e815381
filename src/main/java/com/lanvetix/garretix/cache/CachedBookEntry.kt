/*
 * Immutable record of one book listed in CacheManifest.books; only id is required, every other
 * field may be null.
 */
package com.lanvetix.garretix.cache

data class CachedBookEntry(
  val id: String,
  val name: String?,
  val description: String?,
  val coverImage: String?,
  val pageCount: Int?,
  val updatedAt: String?,
  val cachedAt: String?
)
