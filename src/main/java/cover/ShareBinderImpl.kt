/*
 * Works as a single pass: bind() records the content, then fills the view from it. coverItem()
 * later reads that record back, so the two calls share one field.
 */
package cover

import android.content.Context
import android.widget.ImageView
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.content.Content
import com.jaltevio.domain.model.content.GalleryContent
import images.ImageLoader

/**
 * Binds a gallery cover: its first image with the photo count as caption; the gallery is the item
 * a tap opens.
 */
class ShareBinderImpl(
    private val context: Context,
    private val imageLoader: ImageLoader,
    private val coverLayout: ImageView.ScaleType
) : ShareBinder {
    private var coverItem: Content? = null

    override fun bind(view: ArticleCoverView, articleUi: ArticleUi, content: Content) {
        // Recorded before the type check, so coverItem() returns the content even when it is not a
        // gallery.
        coverItem = content
        val gallery = content as? GalleryContent
        // A non-gallery content or an empty gallery shows a null URL. The ratio is 9f / 16f =
        // 0.5625.
        view.showImage(gallery?.images?.firstOrNull()?.url, COVER_RATIO)
        // A gallery with 12 images gives "12 photos", and an empty one "0 photos"; a non-gallery
        // content gets a null caption.
        view.setCaption(gallery?.let { "${it.images.size} photos" })
        // Share and play stay hidden on every gallery cover.
        view.setShareVisible(false)
        view.setPlayVisible(false)
    }

    override fun coverItem(): Content? = coverItem

    private companion object {
        const val COVER_RATIO = 9f / 16f
    }
}
