package com.lanvetix.garretix.cache

/** Sync progress data */
data class SyncProgress(
  val percent: Int,
  val message: String
)
