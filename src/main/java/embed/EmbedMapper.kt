/*
 * Callers can test the result against EMPTY instead of checking the HTML themselves.
 */
package embed

import com.jaltevio.social.model.instagram.dto.InstagramEmbedResponse

/**
 * Turns the oEmbed answer into the embed the app shows: an answer without HTML is the EMPTY one.
 */
object EmbedMapper {
    /**
     * Both null and empty HTML map to EMPTY; any other answer is returned unchanged, as the same
     * object.
     */
    fun map(embed: InstagramEmbedResponse): InstagramEmbedResponse =
        if (embed.html.isNullOrEmpty()) InstagramEmbedResponse.EMPTY else embed
}
