/*
 * An article body block holding a piece of HTML as one string.
 */
package com.jaltevio.domain.model.content

data class EmbeddedContent(val html: String) : Content()
