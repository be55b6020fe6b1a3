/*
 * Wraps glide-transformations' rounded-corners transformation and converts a local corner type to
 * the library's by name.
 */
package imagetransform

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

/**
 * Rounds an image's corners: glide-transformations' transformation, its corners named here.
 */
class RoundedCorners(radius: Int, margin: Int, cornerType: CornerType) :
    RoundedCornersTransformation(radius, margin, RoundedCornersTransformation.CornerType.valueOf(cornerType.name)) {

    /**
     * Each constant needs a same-named library CornerType, or valueOf in the constructor throws.
     */
    enum class CornerType { ALL }
}
