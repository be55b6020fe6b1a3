/*
 * Sealed with three singleton cases, so a when over them is exhaustive.
 */
package corners

/**
 * Which corners of an image are rounded.
 */
sealed class CornersType {
    data object Default : CornersType()
    data object Top : CornersType()
    data object All : CornersType()
}
