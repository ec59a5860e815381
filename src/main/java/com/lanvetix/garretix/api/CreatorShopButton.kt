/*
 * Value holder for a button's label and url, with enabled defaulting to true.
 */
package com.lanvetix.garretix.api

/**
 * enabled comes first and has a default, so callers skipping it must pass label and url by name.
 */
data class CreatorShopButton(
    val enabled: Boolean? = true,
    val label: String?,
    val url: String?
)
