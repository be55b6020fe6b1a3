/*
 * Treats a factbox as valid only when enabled converts to true and both subheading and body are
 * non-empty.
 */
package article.holder

import com.jaltevio.domain.model.content.FactboxContent

private fun FactboxContent.isEnabled() = enabled.toBoolean()

private fun FactboxContent.isComplete(): Boolean {
    return isEnabled()
            && subheading.isNotEmpty()
            && body.isNotEmpty()
}

fun FactboxContent.isValid(): Boolean {
    return isComplete()
}
