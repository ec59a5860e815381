package com.lanvetix.garretix.cache

/** Manifest tracking all cached books */
data class CacheManifest(
  val books: List<CachedBookEntry> = emptyList()
)
