/*
 * One image block: its id, URL, width and height, and optional caption and credit.
 */
package com.jaltevio.domain.model.content

data class ImageContent(
    val imageId: String,
    val url: String,
    val width: Int,
    val height: Int,
    val caption: String?,
    val credit: String?
) : Content()
