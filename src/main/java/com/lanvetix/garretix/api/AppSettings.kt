/*
 * Settings from getSettings: a shop link and optional menu tabs.
 */
package com.lanvetix.garretix.api

data class AppSettings(
    val shopUrl: String?,
    val appMenuTabs: List<AppMenuTab>? = null
)
