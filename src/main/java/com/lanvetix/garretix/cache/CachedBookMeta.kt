package com.lanvetix.garretix.cache

/** Per-book metadata */
data class CachedBookMeta(
  val bookId: String,
  val bookName: String?,
  val updatedAt: String?,
  val pages: List<CachedPageMeta> = emptyList()
)
