/*
 * Carries an article, an optional topic and video content through a Parcel by writing each as a
 * Serializable and reading them back in the same order.
 */
package com.jaltevio.video.util

import android.os.Parcel
import android.os.Parcelable
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Topic
import com.jaltevio.domain.model.content.VideoContent

data class VideoInput(val articleUi: ArticleUi, private val topic: Topic?, val content: VideoContent) : Parcelable {
    companion object CREATOR : Parcelable.Creator<VideoInput> {
        override fun createFromParcel(parcel: Parcel): VideoInput {
            // The reads must keep the write order used in writeToParcel (article, topic, content),
            // or a cast gets the wrong object and throws.
            return VideoInput(
                parcel.readSerializable() as ArticleUi,
                parcel.readSerializable() as Topic?,
                parcel.readSerializable() as VideoContent,
            )
        }

        override fun newArray(size: Int): Array<VideoInput?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeSerializable(articleUi)
        // A null topic is written as a null serializable and read back as null.
        parcel.writeSerializable(topic)
        parcel.writeSerializable(content)
    }
}
