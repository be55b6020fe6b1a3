package softnag

/**
 * The soft nag: the subscription prompt shown once a share of an article is read.
 */
object SoftNag {
    /** The kind of soft nag the article page asks for. */
    interface Type
}
