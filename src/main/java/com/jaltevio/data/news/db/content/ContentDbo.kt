/*
 * Stores one article content block as a Realm object: a type string and one nullable reference per
 * payload kind, such as paragraph, image, tweet or video. Backlink properties let a block find the
 * articles, videos and galleries that reference it.
 */
package com.jaltevio.data.news.db.content

import com.jaltevio.data.news.db.article.ArticleDbo
import com.jaltevio.data.news.db.content.twitter.TwitterContentDbo
import io.realm.kotlin.ext.backlinks
import io.realm.kotlin.query.RealmResults
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import org.mongodb.kbson.BsonObjectId

class ContentDbo() : RealmObject {
    /**
     * Each new instance gets a freshly generated ObjectId, so inserts never share a key unless the
     * id is overwritten first.
     */
    @PrimaryKey
    var id: BsonObjectId = BsonObjectId()
    /**
     * Defaults to empty; nothing here ties this value to which payload field is set.
     */
    var type: String = ""
    var paragraphContentDbo: ParagraphContentDbo? = null
    var instagramContentDbo: InstagramContentDbo? = null
    var imageContentDbo: ImageContentDbo? = null
    var factboxContentDbo: FactboxContentDbo? = null
    var embeddedContentDbo: EmbeddedContentDbo? = null
    var galleryContentDbo: GalleryContentDbo? = null
    var podcastContentDbo: PodcastContentDbo? = null
    var tweetContentDbo: TwitterContentDbo? = null
    var liveEventContentDbo: LiveEventContentDbo? = null
    var videoContentDbo: VideoContentDbo? = null

    // Articles whose content list holds this item
    val articleParent: RealmResults<ArticleDbo> by backlinks(ArticleDbo::content)

    // Videos and galleries that use this item as their lead media
    val videoParent: RealmResults<VideoContentDbo> by backlinks(VideoContentDbo::leadMedia)
    val galleryParent: RealmResults<GalleryContentDbo> by backlinks(GalleryContentDbo::leadMedia)
}
