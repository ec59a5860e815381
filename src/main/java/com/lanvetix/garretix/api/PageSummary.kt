/*
 * Pairs a page id and page number with an optional page name.
 */
package com.lanvetix.garretix.api

data class PageSummary(
    val id: String,
    val pageNumber: Int,
    val name: String?,
)
