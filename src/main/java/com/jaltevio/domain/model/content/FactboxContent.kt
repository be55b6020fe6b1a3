package com.jaltevio.domain.model.content

/**
 * enabled comes as text ("true" or "false").
 */
data class FactboxContent(
    val enabled: String,
    val subheading: String,
    val body: String
) : Content()
