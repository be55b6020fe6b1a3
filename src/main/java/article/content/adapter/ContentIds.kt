package article.content.adapter

import com.jaltevio.domain.model.content.Content

/**
 * A row's stable id: its content's text form, which data rows build from their values and object
 * rows from their name.
 */
internal val Content.id: String
    get() = toString()
