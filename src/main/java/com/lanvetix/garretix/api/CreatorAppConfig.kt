/*
 * Value holder for app branding and subscription state.
 */
package com.lanvetix.garretix.api

/**
 * subscriptionActive defaults to true only when omitted; an explicitly passed null stays null, so
 * readers must handle true, false and null.
 */
data class CreatorAppConfig(
    val appName: String?,
    val logoUrl: String?,
    val homeImageUrl: String?,
    val shopButton: CreatorShopButton?,
    val subscriptionActive: Boolean? = true,
    val subscriptionExpiresAt: String? = null,
    val subscriptionMessage: String? = null,
    val renewUrl: String? = null
)
