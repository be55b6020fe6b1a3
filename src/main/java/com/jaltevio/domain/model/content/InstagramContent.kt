/*
 * An embedded Instagram post, kept as its id and the HTML that shows it.
 */
package com.jaltevio.domain.model.content

data class InstagramContent(val id: String, val html: String) : Content()
