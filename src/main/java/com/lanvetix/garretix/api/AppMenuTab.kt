/*
 * One app menu tab from settings, with every field nullable.
 */
package com.lanvetix.garretix.api

data class AppMenuTab(
    val id: String?,
    val label: String?,
    val url: String?,
    val enabled: Boolean? = true
)
