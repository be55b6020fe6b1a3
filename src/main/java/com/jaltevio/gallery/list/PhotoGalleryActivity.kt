/*
 * Hosts the photo gallery list. A caller builds the launch Intent with createIntent. onCreate then
 * reads the gallery back from that Intent and starts the navigation graph with the gallery's id as
 * its start arguments.
 */
package com.jaltevio.gallery.list

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.navigation.fragment.NavHostFragment
import com.jaltevio.domain.model.content.Content
import com.jaltevio.domain.model.content.GalleryContent
import com.jaltevio.gallery.R
import gallerybinding.ActivityPhotoGalleryBinding

class PhotoGalleryActivity: GalleryBaseActivity() {

    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityPhotoGalleryBinding.inflate(layoutInflater)
    }

    companion object {

        /**
         * onCreate casts the PHOTO_GALLERY extra to GalleryContent, so callers must pass a
         * GalleryContent here; null or any other content type makes that cast throw.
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
        // The gallery list opens on the gallery that the PHOTO_GALLERY extra holds.
        val gallery = intent.getSerializableExtra("PHOTO_GALLERY") as GalleryContent
        // The root view holds the nav host fragment, so setGraph starts the graph with the gallery
        // id bundled as start arguments.
        binding.root.getFragment<NavHostFragment>().navController
            .setGraph(R.xml.photo_gallery_nav_graph, PhotoGalleryArgs(galleryId = gallery.id).toBundle())
    }
}
