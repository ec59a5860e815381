/*
 * AR configuration for one book, parsed by ApiService.getArConfig.
 */
package com.lanvetix.garretix.api

data class ArConfig(
    val platform: String?,
    val engine: String?,
    val bookId: String,
    val bookName: String?,
    val updatedAt: String? = null,
    val pages: List<ArPage>
)
