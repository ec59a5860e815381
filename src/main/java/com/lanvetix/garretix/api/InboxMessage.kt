/*
 * Holds one inbox message, where every field except id may be null.
 */
package com.lanvetix.garretix.api

data class InboxMessage(
    val id: String,
    val title: String?,
    val body: String?,
    val image: String?,
    val createdAt: String?,
    val read: Boolean?,
)
