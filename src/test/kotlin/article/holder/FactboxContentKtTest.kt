/*
 * Pins FactboxContent.isValid: the enabled flag must read true in any letter case, and both the
 * title and the body must be non-empty.
 */
package article.holder

import com.jaltevio.domain.model.content.FactboxContent
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class FactboxContentKtTest {

    @Test
    fun validOnlyWhenEnabledAndBothTextsPresent() {
        assertTrue(FactboxContent("true", "Key facts", "Body").isValid())
        assertTrue(FactboxContent("TRUE", "Key facts", "Body").isValid())
        // Only the word true counts, so other truthy spellings fail.
        assertFalse(FactboxContent("yes", "Key facts", "Body").isValid())
        assertFalse(FactboxContent("false", "Key facts", "Body").isValid())
        // An empty title or body fails even when the box is enabled.
        assertFalse(FactboxContent("true", "", "Body").isValid())
        assertFalse(FactboxContent("true", "Key facts", "").isValid())
    }
}
