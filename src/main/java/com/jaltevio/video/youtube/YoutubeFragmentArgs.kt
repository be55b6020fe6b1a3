/*
 * Holds the three navigation arguments of the YouTube screen and rebuilds them from a Bundle or a
 * SavedStateHandle. Both factories run the same checks in the same order, articleUi, then topic,
 * then content: each key must be present, each class must be Parcelable or Serializable, and
 * articleUi and content must be non-null while topic may hold null. The first failing check
 * throws, so a later argument is never read after an earlier one fails.
 */
package com.jaltevio.video.youtube

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Topic
import com.jaltevio.domain.model.content.Content
import java.io.Serializable

/**
 * topic is nullable, yet its key still has to exist in the source; only its value may be null.
 */
data class YoutubeFragmentArgs(
    val articleUi: ArticleUi,
    val topic: Topic?,
    val content: Content,
) : NavArgs {

    /**
     * fromBundle is also exposed as a Java static method through JvmStatic; fromSavedStateHandle
     * is not.
     */
    companion object {
        @JvmStatic
        @Suppress("DEPRECATION")
        fun fromBundle(bundle: Bundle): YoutubeFragmentArgs {
            // Points the bundle at this class's loader so custom Parcelable values such as
            // ArticleUi can be unparcelled when they are read below.
            bundle.classLoader = YoutubeFragmentArgs::class.java.classLoader
            // A missing key and a present key holding null fail with different messages, checked
            // by containsKey here and by the null test below.
            if (!bundle.containsKey("articleUi")) {
                throw IllegalArgumentException("Required argument \"articleUi\" is missing and does not have an android:defaultValue")
            } else if (!Parcelable::class.java.isAssignableFrom(ArticleUi::class.java) && !Serializable::class.java.isAssignableFrom(
                    ArticleUi::class.java,
                )
            ) {
                // This check looks at the declared class, not the stored value, so it gives the
                // same result on every call.
                throw UnsupportedOperationException(ArticleUi::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            } else {
                // Bundle.get is deprecated, hence the suppression; the cast to the nullable type
                // throws ClassCastException if the key holds a value of another type.
                val articleUi = bundle.get("articleUi") as ArticleUi?
                if (articleUi == null) {
                    throw IllegalArgumentException("Argument \"articleUi\" is marked as non-null but was passed a null value.")
                } else if (!bundle.containsKey("topic")) {
                    throw IllegalArgumentException("Required argument \"topic\" is missing and does not have an android:defaultValue")
                } else if (!Parcelable::class.java.isAssignableFrom(Topic::class.java) && !Serializable::class.java.isAssignableFrom(
                        Topic::class.java,
                    )
                ) {
                    throw UnsupportedOperationException(Topic::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                } else {
                    // No null check follows: a stored null becomes a null topic in the result.
                    val topic = bundle.get("topic") as Topic?
                    if (!bundle.containsKey("content")) {
                        throw IllegalArgumentException("Required argument \"content\" is missing and does not have an android:defaultValue")
                    } else if (!Parcelable::class.java.isAssignableFrom(Content::class.java) && !Serializable::class.java.isAssignableFrom(
                            Content::class.java,
                        )
                    ) {
                        throw UnsupportedOperationException(Content::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                    } else {
                        val content = bundle.get("content") as Content?
                        if (content == null) {
                            throw IllegalArgumentException("Argument \"content\" is marked as non-null but was passed a null value.")
                        } else {
                            return YoutubeFragmentArgs(articleUi, topic, content)
                        }
                    }
                }
            }
        }

        /**
         * Mirrors fromBundle for a SavedStateHandle, where no class loader needs setting; contains
         * replaces containsKey and the typed get replaces the cast.
         */
        @Suppress("DEPRECATION")
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): YoutubeFragmentArgs {
            if (!savedStateHandle.contains("articleUi")) {
                throw IllegalArgumentException("Required argument \"articleUi\" is missing and does not have an android:defaultValue")
            } else if (!Parcelable::class.java.isAssignableFrom(ArticleUi::class.java) && !Serializable::class.java.isAssignableFrom(
                    ArticleUi::class.java,
                )
            ) {
                throw UnsupportedOperationException(ArticleUi::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            } else {
                val articleUi = savedStateHandle.get<ArticleUi?>("articleUi")
                if (articleUi == null) {
                    throw IllegalArgumentException("Argument \"articleUi\" is marked as non-null but was passed a null value")
                } else if (!savedStateHandle.contains("topic")) {
                    throw IllegalArgumentException("Required argument \"topic\" is missing and does not have an android:defaultValue")
                } else if (!Parcelable::class.java.isAssignableFrom(Topic::class.java) && !Serializable::class.java.isAssignableFrom(
                        Topic::class.java,
                    )
                ) {
                    throw UnsupportedOperationException(Topic::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                } else {
                    // As in fromBundle, topic may come back null without failing.
                    val topic = savedStateHandle.get<Topic?>("topic")
                    if (!savedStateHandle.contains("content")) {
                        throw IllegalArgumentException("Required argument \"content\" is missing and does not have an android:defaultValue")
                    } else if (!Parcelable::class.java.isAssignableFrom(Content::class.java) && !Serializable::class.java.isAssignableFrom(
                            Content::class.java,
                        )
                    ) {
                        throw UnsupportedOperationException(Content::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                    } else {
                        val content = savedStateHandle.get<Content?>("content")
                        // content gets the same non-null check as articleUi, and only then is the
                        // result built.
                        if (content == null) {
                            throw IllegalArgumentException("Argument \"content\" is marked as non-null but was passed a null value")
                        } else {
                            return YoutubeFragmentArgs(articleUi, topic, content)
                        }
                    }
                }
            }
        }
    }
}
