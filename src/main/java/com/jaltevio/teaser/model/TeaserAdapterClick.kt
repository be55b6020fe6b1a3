package com.jaltevio.teaser.model

/**
 * A click on an article teaser row, at its adapter position.
 */
data class TeaserAdapterClick(override val position: Int) : AdapterClick
