/*
 * Holds the arguments for the article wrapper screen and rebuilds them from either a Bundle or a
 * SavedStateHandle, reading each key separately. A missing key falls back to the same default as
 * the constructor: null for the reference fields, false for redirectToComments, 0 for the two
 * integers. The two factories differ on a key that is present but holds null. fromBundle turns it
 * into false or 0. fromSavedStateHandle throws IllegalArgumentException for the Boolean and Int
 * fields.
 */
package com.jaltevio.article.ui.wrapper

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.jaltevio.domain.model.ArticleUi
import java.io.Serializable

/**
 * The defaults here match every fallback in both factories, so an empty Bundle yields the same
 * value as ArticleWrapperFragmentArgs().
 */
data class ArticleWrapperFragmentArgs(
  val articlesIds: Array<String>? = null,
  val articleUi: ArticleUi? = null,
  val articleId: String? = null,
  val utmParams: String? = null,
  val referrer: String? = null,
  val redirectToComments: Boolean = false,
  val teaserPosition: Int = 0,
  val newsDigestIndex: Int = 0,
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ArticleWrapperFragmentArgs {
            // The loader must be set before any read so the custom ArticleUi value can be
            // unmarshalled with the app's classes rather than the framework's.
            bundle.classLoader = ArticleWrapperFragmentArgs::class.java.classLoader
            val __articlesIds : Array<String>?
            if (bundle.containsKey("articlesIds")) {
                __articlesIds = bundle.getStringArray("articlesIds")
            } else {
                __articlesIds = null
            }
            val __articleUi : ArticleUi?
            if (bundle.containsKey("articleUi")) {
                // This tests the ArticleUi class itself, not the stored value. If ArticleUi
                // implemented neither interface, any bundle containing the key would throw, even
                // when the value is null.
                if (Parcelable::class.java.isAssignableFrom(ArticleUi::class.java) ||
                    Serializable::class.java.isAssignableFrom(ArticleUi::class.java)) {
                    // The cast is to the nullable type, so a stored null passes through. A value
                    // of another type throws ClassCastException.
                    __articleUi = bundle.get("articleUi") as ArticleUi?
                } else {
                    throw UnsupportedOperationException(ArticleUi::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __articleUi = null
            }
            val __articleId : String?
            if (bundle.containsKey("articleId")) {
                __articleId = bundle.getString("articleId")
            } else {
                __articleId = null
            }
            val __utmParams : String?
            if (bundle.containsKey("utmParams")) {
                __utmParams = bundle.getString("utmParams")
            } else {
                __utmParams = null
            }
            val __referrer : String?
            if (bundle.containsKey("referrer")) {
                __referrer = bundle.getString("referrer")
            } else {
                __referrer = null
            }
            val __redirectToComments : Boolean
            // A present key holding null or a non-Boolean does not throw here. getBoolean returns
            // its default false instead, unlike the SavedStateHandle path.
            if (bundle.containsKey("redirectToComments")) {
                __redirectToComments = bundle.getBoolean("redirectToComments")
            } else {
                __redirectToComments = false
            }
            val __teaserPosition : Int
            if (bundle.containsKey("teaserPosition")) {
                // As with the Boolean, getInt returns 0 when the stored value is null or not an
                // Int.
                __teaserPosition = bundle.getInt("teaserPosition")
            } else {
                __teaserPosition = 0
            }
            val __newsDigestIndex : Int
            if (bundle.containsKey("newsDigestIndex")) {
                __newsDigestIndex = bundle.getInt("newsDigestIndex")
            } else {
                __newsDigestIndex = 0
            }
            return ArticleWrapperFragmentArgs(__articlesIds, __articleUi, __articleId,
                    __utmParams, __referrer, __redirectToComments, __teaserPosition, __newsDigestIndex)
        }

        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ArticleWrapperFragmentArgs {
            val __articlesIds : Array<String>?
            if (savedStateHandle.contains("articlesIds")) {
                __articlesIds = savedStateHandle["articlesIds"]
            } else {
                __articlesIds = null
            }
            val __articleUi : ArticleUi?
            if (savedStateHandle.contains("articleUi")) {
                // This is the same class-level check as in fromBundle, so both factories accept or
                // reject ArticleUi alike.
                if (Parcelable::class.java.isAssignableFrom(ArticleUi::class.java) ||
                    Serializable::class.java.isAssignableFrom(ArticleUi::class.java)) {
                    __articleUi = savedStateHandle.get<ArticleUi?>("articleUi")
                } else {
                    throw UnsupportedOperationException("${ArticleUi::class.java.name} must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __articleUi = null
            }
            val __articleId : String?
            if (savedStateHandle.contains("articleId")) {
                __articleId = savedStateHandle["articleId"]
            } else {
                __articleId = null
            }
            val __utmParams : String?
            if (savedStateHandle.contains("utmParams")) {
                __utmParams = savedStateHandle["utmParams"]
            } else {
                __utmParams = null
            }
            val __referrer : String?
            if (savedStateHandle.contains("referrer")) {
                __referrer = savedStateHandle["referrer"]
            } else {
                __referrer = null
            }
            // The type is nullable because the handle's get returns T?. The check below rejects a
            // stored null instead of defaulting it. For example, "teaserPosition" mapped to null
            // throws, while an absent key gives 0.
            val __redirectToComments : Boolean?
            if (savedStateHandle.contains("redirectToComments")) {
                __redirectToComments = savedStateHandle["redirectToComments"]
                if (__redirectToComments == null) {
                    throw IllegalArgumentException("Argument \"redirectToComments\" of type boolean does not support null values")
                }
            } else {
                __redirectToComments = false
            }
            val __teaserPosition : Int?
            if (savedStateHandle.contains("teaserPosition")) {
                __teaserPosition = savedStateHandle["teaserPosition"]
                if (__teaserPosition == null) {
                    throw IllegalArgumentException("Argument \"teaserPosition\" of type integer does not support null values")
                }
            } else {
                __teaserPosition = 0
            }
            val __newsDigestIndex : Int?
            if (savedStateHandle.contains("newsDigestIndex")) {
                __newsDigestIndex = savedStateHandle["newsDigestIndex"]
                if (__newsDigestIndex == null) {
                    throw IllegalArgumentException("Argument \"newsDigestIndex\" of type integer does not support null values")
                }
            } else {
                __newsDigestIndex = 0
            }
            // Each of these is already non-null here, because every null path either threw or was
            // set to its default. The elvis fallbacks only convert the nullable declarations to
            // the constructor's non-null types.
            return ArticleWrapperFragmentArgs(__articlesIds, __articleUi, __articleId,
                    __utmParams, __referrer, __redirectToComments ?: false,
                    __teaserPosition ?: 0, __newsDigestIndex ?: 0)
        }
    }
}
