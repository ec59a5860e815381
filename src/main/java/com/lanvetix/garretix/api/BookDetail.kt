/*
 * Value holder for one book, whose pages list may be null as well as empty.
 */
package com.lanvetix.garretix.api

data class BookDetail(
    val id: String,
    val name: String?,
    val description: String?,
    val coverImage: String?,
    val pages: List<PageSummary>?
)
