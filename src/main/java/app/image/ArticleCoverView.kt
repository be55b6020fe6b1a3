package app.image

/** The image row under the name the gallery cover uses. */
typealias ArticleCoverView = cover.ArticleCoverView
