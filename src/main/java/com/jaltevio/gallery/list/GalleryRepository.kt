package com.jaltevio.gallery.list

import com.jaltevio.domain.model.content.GalleryContent

/**
 * The gallery lookup PhotoGalleryExecutor needs, the member app.config.ArticleRepository declares.
 */
interface GalleryRepository {
    suspend fun getGalleryContent(contentTableId: String): GalleryContent
}
