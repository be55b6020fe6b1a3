package com.jaltevio.domain.model.content

data class GalleryContent(val images: List<ImageContent>) : Content()
