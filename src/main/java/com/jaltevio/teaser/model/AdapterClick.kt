/*
 * Teaser row clicks share this type, so one list can report both article rows and topic header or
 * footer rows, each with its adapter position.
 */
package com.jaltevio.teaser.model

/**
 * A click on a row of a teaser list; position is the row's adapter position, NO_POSITION (-1) for
 * a row no longer bound.
 */
interface AdapterClick {
    val position: Int

    /** A click on a home feed section's header or footer, which opens its topic. */
    data class OpenTopic(val topicKey: String, val topicName: String, override val position: Int) : AdapterClick
}
