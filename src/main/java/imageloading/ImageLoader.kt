/*
 * Glide.with(fragment) ties each request to the fragment's lifecycle, so requests pause when it
 * stops and are cleared when it is destroyed.
 */
package imageloading

import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

/**
 * Loads images into views for a screen, through Glide: ImageLoader.with(fragment).load(url)...
 */
object ImageLoader {
    fun with(fragment: Fragment): RequestManager = Glide.with(fragment)
}
