/*
 * Checks PhotoDetailArgs.fromBundle on hand-built bundles. The position and images keys come back
 * as given, and a missing key or a null images value throws IllegalArgumentException.
 */
package com.jaltevio.gallery.detail

import android.os.Bundle
import com.jaltevio.domain.model.content.ImageContent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PhotoDetailArgsTest {
    /**
     * The two images differ in size and in which of the last two fields is null, so a swap or
     * mix-up fails the comparison.
     */
    private val images = arrayOf(
        ImageContent("i1", "https://img.example/1.jpg", 800, 600, "One", null),
        ImageContent("i2", "https://img.example/2.jpg", 640, 480, null, "Credit"),
    )

    @Test
    fun readsThePositionAndTheImagesInOrder() {
        val bundle = Bundle().apply {
            putInt("position", 1)
            putSerializable("images", images)
        }

        val args = PhotoDetailArgs.fromBundle(bundle)

        assertEquals(1, args.position)
        // Arrays compare by identity, so both sides become lists to compare the elements in order.
        assertEquals(images.toList(), args.images.toList())
    }

    @Test
    fun bothArgumentsAreRequiredAndImagesMayNotBeNull() {
        val noPosition = Bundle().apply { putSerializable("images", images) }
        val noImages = Bundle().apply { putInt("position", 0) }
        val nullImages = Bundle().apply { putInt("position", 0); putSerializable("images", null) }

        listOf(noPosition, noImages, nullImages).forEach { bundle ->
            assertThrows(IllegalArgumentException::class.java) { PhotoDetailArgs.fromBundle(bundle) }
        }
    }
}
