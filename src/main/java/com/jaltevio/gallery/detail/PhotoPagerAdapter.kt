/*
 * Creates one page fragment per image, putting the photo in its arguments under "photo" and
 * assigning the shared scale listener directly.
 */
package com.jaltevio.gallery.detail

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.jaltevio.domain.model.content.ImageContent

/**
 * The photo pager's pages: one PhotoPageFragment a photo, each telling the scale listener of its
 * pinches.
 */
class PhotoPagerAdapter(
    fragment: Fragment,
    private val images: List<ImageContent>,
    private val scaleListener: PhotoScaleListener,
) : FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int = images.size

    override fun createFragment(position: Int): Fragment =
        PhotoPageFragment().apply {
            arguments = bundleOf("photo" to images[position])
            // Assigned on the instance, outside the arguments Bundle, so a page restored from
            // saved state does not get it back; PhotoPageFragment allows for this through its null
            // check.
            scaleListener = this@PhotoPagerAdapter.scaleListener
        }
}
