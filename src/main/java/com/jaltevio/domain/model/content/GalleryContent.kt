package com.jaltevio.domain.model.content

/** A photo gallery: its photos in order, and its id on the content server (galleries/{id}). */
data class GalleryContent(val images: List<ImageContent>, val id: String = "") : Content()
