package com.jaltevio.domain.model

import java.io.Serializable

/**
 * A tag of an article; an id of -1 marks a tag that cannot be opened.
 */
data class Tag(val id: Int, val name: String) : Serializable
