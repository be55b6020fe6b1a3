/*
 * A body block that points to a live event by its URL alone.
 */
package com.jaltevio.domain.model.content

data class LiveEventContent(val url: String) : Content()
