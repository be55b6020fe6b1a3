package app.text

/** Follows the links of a paragraph's text. */
typealias LocalLinkMovementMethod = android.text.method.LinkMovementMethod
