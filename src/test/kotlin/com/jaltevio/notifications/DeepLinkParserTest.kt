/*
 * Checks how a parser built with the app's scheme classifies deep links and takes them apart. The
 * scheme and host match regardless of case, only the article and feature hosts count, and null
 * gives false.
 */
package com.jaltevio.notifications

import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeepLinkParserTest {
    private val parser = DeepLinkParser("mirror")

    @Test
    fun onlyArticleAndFeatureLinksOfTheAppSchemeAreAirshipLinks() {
        assertTrue(parser.isUrbanAirshipLink(Uri.parse("MIRROR://Article/123")))
        assertTrue(parser.isUrbanAirshipLink(Uri.parse("mirror://feature/premium")))
        assertFalse(parser.isUrbanAirshipLink(Uri.parse("https://article/123")))
        assertFalse(parser.isUrbanAirshipLink(Uri.parse("mirror://video/123")))
        assertFalse(parser.isUrbanAirshipLink(null))
    }

    @Test
    fun theArticleIdIsTheTrimmedLastSegmentOfAnyLinkButAPremiumFeature() {
        // The last segment is decoded, then trimmed, so 123%20 becomes "123 " and then "123"; with
        // no segment at all, the id is empty rather than null.
        assertEquals("123", parser.getArticleId(Uri.parse("mirror://article/news/123%20")))
        assertEquals("", parser.getArticleId(Uri.parse("mirror://article")))
        // A premium feature link gives an empty id, even though its trimmed segment would read
        // Premium.
        assertEquals("", parser.getArticleId(Uri.parse("mirror://feature/%20Premium")))
        assertTrue(parser.isPremiumFeature(Uri.parse("mirror://Feature/PREMIUM")))
        // Premium needs the feature host; the same segment under article does not count.
        assertFalse(parser.isPremiumFeature(Uri.parse("mirror://article/premium")))
        assertFalse(parser.isPremiumFeature(null))
    }

    @Test
    fun theQueryIsDecodedAndAbsentWithoutOne() {
        assertEquals("note=a b", parser.getDecodedQuery(Uri.parse("mirror://article/1?note=a%20b")))
        assertNull(parser.getDecodedQuery(Uri.parse("mirror://article/1")))
    }
}
