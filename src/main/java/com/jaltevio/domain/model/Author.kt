package com.jaltevio.domain.model

import java.io.Serializable

/**
 * An article's author; isBlocked is written once the reader's block list has been checked.
 */
data class Author(
    val id: String,
    val name: String,
    val imageUrl: String?,
    val jobTitle: String?,
    var isBlocked: Boolean = false
) : Serializable
