/*
 * Value holder for one book listing; updatedAt is null when not passed.
 */
package com.lanvetix.garretix.api

data class BookSummary(
    val id: String,
    val name: String?,
    val description: String?,
    val coverImage: String?,
    val pageCount: Int?,
    val updatedAt: String? = null
)
