package com.jaltevio.gallery.list

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.jaltevio.domain.model.Content
import gallerybinding.ActivityPhotoGalleryBinding

class PhotoGalleryActivity: GalleryBaseActivity() {

    /**
     * NONE skips locking because the binding is only touched on the main thread; first access
     * inflates the layout.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityPhotoGalleryBinding.inflate(layoutInflater)
    }

    companion object {

        /**
         * Extra keys are string literals, so the reader of these extras must use exactly
         * "PHOTO_GALLERY" and "topic_name".
         */
        fun createIntent(ctx: Context?, content: Content?, topicName: String?): Intent =
            Intent(ctx, PhotoGalleryActivity::class.java).apply {
                putExtra("PHOTO_GALLERY", content)
                putExtra("topic_name", topicName)
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
    }
}
