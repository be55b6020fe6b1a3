package com.jaltevio.video.util

import android.os.Parcel
import android.os.Parcelable
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Topic
import com.jaltevio.domain.model.content.VideoContent

data class VideoInput(val articleUi: ArticleUi, private val topic: Topic?, val content: VideoContent) : Parcelable {
    companion object CREATOR : Parcelable.Creator<VideoInput> {
        /**
         * Fields must be read in the same order writeToParcel writes them: article, topic, then
         * content.
         */
        override fun createFromParcel(parcel: Parcel): VideoInput {
            return VideoInput(
                parcel.readParcelable<ArticleUi>(VideoInput::class.java.classLoader) as ArticleUi,
                parcel.readParcelable<Topic>(VideoInput::class.java.classLoader) as Topic?,
                parcel.readParcelable<VideoContent>(VideoInput::class.java.classLoader) as VideoContent,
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
        parcel.writeParcelable(articleUi, flags)
        // A null topic is written as a null parcelable and read back as null.
        parcel.writeParcelable(topic, flags)
        parcel.writeParcelable(content, flags)
    }
}
