package app.placeholder

/** The placeholder source under the name the overflowing row uses. */
typealias PlaceholderProvider = placeholder.PlaceholderProvider
