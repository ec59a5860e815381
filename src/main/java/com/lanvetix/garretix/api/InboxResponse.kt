/*
 * Wraps an optional list of inbox messages with an optional unread count.
 */
package com.lanvetix.garretix.api

data class InboxResponse(
    val messages: List<InboxMessage>?,
    val unreadCount: Int?,
)
