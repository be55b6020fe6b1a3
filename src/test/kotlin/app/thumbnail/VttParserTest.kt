/*
 * Checks VttParser.parseCues, which reads WebVTT thumbnail cues into a list the caller supplies.
 * Each cue takes its start and end from the timing line, in seconds, and its image from the next
 * line, resolved against the VTT file's directory unless already absolute; an xywh fragment on the
 * image becomes the crop.
 */
package app.thumbnail

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class VttParserTest {
    private val url = "https://cdn.example.com/thumbs/list.vtt"

    /**
     * parseCues fills the given list rather than returning one.
     */
    private fun parse(vtt: String): List<ThumbnailCue> =
        ArrayList<ThumbnailCue>().also { VttParser.parseCues(vtt, url, it) }

    @Test
    fun readsTimesAndCropsAndResolvesImagesAgainstTheVttDirectory() {
        val cues = parse(
            "WEBVTT\n\n00:00.000 --> 00:05.000\nsprite.jpg#xywh=0,90,160,90\n\n" +
                "01:02:03.500 --> 01:02:08.000\nframe.jpg\n"
        )
        assertEquals(2, cues.size)
        assertEquals(0.0, cues[0].start, 0.0)
        assertEquals(5.0, cues[0].end, 0.0)
        assertEquals("https://cdn.example.com/thumbs/sprite.jpg", cues[0].url)
        val crop = cues[0].crop
        assertEquals(listOf(0, 90, 160, 90), listOf(crop.x, crop.y, crop.width, crop.height))
        // 01:02:03.500 is one hour, two minutes and 3.5 seconds: 3600 + 120 + 3.5 = 3723.5.
        assertEquals(3723.5, cues[1].start, 0.0)
        assertEquals(3728.0, cues[1].end, 0.0)
        assertEquals("https://cdn.example.com/thumbs/frame.jpg", cues[1].url)
        assertNull(cues[1].crop)
    }

    @Test
    fun incompleteOrNonNumericCropLeavesTheCueUncropped() {
        // A crop needs four whole numbers; three values or a letter leave the crop null while the
        // image URL is still kept.
        val cues = parse(
            "00:00.000 --> 00:05.000\na.jpg#xywh=0,90,160\n\n00:05.000 --> 00:10.000\nb.jpg#xywh=0,x,160,90\n"
        )
        assertEquals("https://cdn.example.com/thumbs/a.jpg", cues[0].url)
        assertNull(cues[0].crop)
        assertNull(cues[1].crop)
    }

    @Test
    fun cueSettingsAndAbsoluteImagesAreReadAndAMalformedTimingIsSkipped() {
        val cues = parse(
            "0x:00 --> 00:05.000\na.jpg\n\n00:05.000 --> 00:10.000 align:start\nhttps://img.example.com/b.jpg#xywh=0,0,160,90\n"
        )
        // The timing with a letter in it is dropped with its cue, and the align setting after the
        // end time does not stop the second cue being read.
        assertEquals(1, cues.size)
        assertEquals(10.0, cues[0].end, 0.0)
        assertEquals("https://img.example.com/b.jpg", cues[0].url)
    }

    @Test
    fun timingLineWithoutAFollowingLineEndsParsing() {
        // The last timing line has nothing after it, so no cue comes from it.
        val cues = parse("00:00.000 --> 00:05.000\na.jpg\n\n00:05.000 --> 00:10.000")
        assertEquals(1, cues.size)
    }

    @Test
    fun cueNamedLikeItsImageIsReadOnce() {
        // The cue identifier line, here b.jpg, is not read as a cue of its own; only the line
        // after the timing gives the image.
        val cues = parse("WEBVTT\n\nb.jpg\n00:00.000 --> 00:05.000\nb.jpg\n")
        assertEquals(1, cues.size)
    }
}
