/*
 * Immutable record of one cached page, held in CachedBookMeta.pages; pageId, pageNumber,
 * targetPath and the four animation position and size floats must be given.
 */
package com.lanvetix.garretix.cache

data class CachedPageMeta(
  val pageId: String,
  val pageNumber: Int,
  val name: String?,
  val targetPath: String,
  val animationType: String? = null,
  val videoPath: String?,
  val gamePath: String? = null,
  val animationUrl: String? = null,
  val animationX: Float,
  val animationY: Float,
  val animationWidth: Float,
  val animationHeight: Float
)
