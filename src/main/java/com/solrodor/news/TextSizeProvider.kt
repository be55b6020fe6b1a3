package com.solrodor.news

/** The article text sizes under the name the paragraph view uses. */
typealias TextSizeProvider = textstyle.TextStyler
