/*
 * One paragraph of body text, kept as a single string.
 */
package com.jaltevio.domain.model.content

data class ParagraphContent(val text: String) : Content()
