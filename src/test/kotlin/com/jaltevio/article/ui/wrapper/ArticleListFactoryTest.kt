/*
 * Checks which article-list strategy the factory picks, and how the ad-interleaved list maps
 * positions to articles and ad slots. Mind the argument order: the constructors take the frequency
 * before the current article index. createStrategy takes the index before the frequency.
 */
package com.jaltevio.article.ui.wrapper

import com.jaltevio.domain.model.ArticleUi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class ArticleListFactoryTest {

    /**
     * Seven articles, with ids a0 to a6.
     */
    private val articles = (0 until 7).map { ArticleUi.empty().copy(id = "a$it") }
    private val factory = ArticleListFactory()

    @Test
    fun adsAreInterleavedOnlyForOnlineUnsubscribedReadersWithAFrequency() {
        assertTrue(factory.createStrategy(articles, 0, 3, isOnline = true, isSubscribed = false) is AdInterleavedArticleList)
        assertTrue(factory.createStrategy(articles, 0, 3, isOnline = true, isSubscribed = true) is NoAdArticleList)
        assertTrue(factory.createStrategy(articles, 0, 3, isOnline = false, isSubscribed = false) is NoAdArticleList)
        assertTrue(factory.createStrategy(articles, 0, 0, isOnline = true, isSubscribed = false) is NoAdArticleList)
    }

    @Test
    fun interleavedListLeadsWithAnAdAndAddsOneAfterEveryBlock() {
        // Frequency 3 and current article 3: ads at 0, 4 and 8 split the seven articles into
        // blocks of three, giving 10 positions. Article i sits at i + i / 3 + 1, so a3 is at 5 and
        // a6 at 9.
        val list = AdInterleavedArticleList(articles, 3, 3)

        assertEquals(10, list.getCount())
        assertEquals(listOf(0, 4, 8), (0 until list.getCount()).filter { list.isAdPosition(it) })
        assertNull(list.getArticle(4))
        assertEquals("a0", list.getArticle(1)?.id)
        assertEquals("a3", list.getArticle(5)?.id)
        assertEquals("a6", list.getArticle(9)?.id)
        assertEquals(5, list.getCurrentPosition())
        assertEquals(3, list.getCurrentArticleIndex())
    }

    @Test(expected = IllegalArgumentException::class)
    fun interleavedListRejectsANegativeFrequency() {
        AdInterleavedArticleList(articles, -1, 0)
    }

    @Test
    fun onlyTheAdFreeListCountsItsPositionInEquality() {
        val withAds = AdInterleavedArticleList(articles, 3, 0)
        val movedWithAds = AdInterleavedArticleList(articles, 3, 0).apply { setCurrentPosition(6) }
        // These two are equal despite different current positions, whereas the ad-free list's
        // equality includes its position.
        assertEquals(withAds, movedWithAds)

        val noAds = NoAdArticleList(articles, 2)
        assertEquals("a2", articles[noAds.getCurrentArticleIndex()].id)
        assertFalse(noAds.isAdPosition(0))
        assertNotEquals(noAds, NoAdArticleList(articles, 2).apply { setCurrentPosition(3) })
    }
}
