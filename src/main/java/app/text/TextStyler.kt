package app.text

/** The article text sizes under the name the overflowing row uses. */
typealias TextStyler = textstyle.TextStyler
