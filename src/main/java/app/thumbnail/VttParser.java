/*
 * Parses WebVTT thumbnail text into cues. It finds each "-->" timing line, converts its start and
 * end stamps to seconds and reads the next line as the image reference. It then splits off any
 * "#xywh=" crop and resolves relative paths against the directory of the VTT file's URL. A
 * malformed timing skips that cue, and after each cue the scan continues on the remaining text.
 */
package app.thumbnail;

import java.util.List;

public final class VttParser  {
    /**
     * "01:02:03.5" gives 3600 + 120 + 3.5 = 3723.5 and "02:03.5" gives 123.5; a stamp with no
     * colon throws ArrayIndexOutOfBoundsException, which the caller catches.
     */
    private static double parseTimestamp(String timeStr) {
        double totalSeconds = 0.0;
        String[] timeParts = timeStr.split(":");
        int i = 0;
        if (timeParts.length == 3) {
            totalSeconds += Double.parseDouble(timeParts[0]) * 3600.0;
            i = 1;
        }
        return totalSeconds + ((Double.parseDouble(timeParts[i]) * 60.0) + Double.parseDouble(timeParts[i + 1]));
    }

    static void parseCues(String webVttData, String url, List<ThumbnailCue> cues) {
        String webVtt = webVttData;
        int cueStart = webVtt.indexOf("-->");
        while (cueStart != -1) {
            // 10 is the newline character; the start stamp runs from the previous newline, or the
            // text start, up to the arrow.
            int nonNumberBefore = webVtt.lastIndexOf(10, cueStart);
            if (nonNumberBefore == -1) {
                nonNumberBefore = 0;
            }
            // A timing line with no newline after it ends the scan, so a cue at the very end of
            // the text without a line break is dropped.
            int lineEndAfter = webVtt.indexOf(10, cueStart);
            if (lineEndAfter == -1) {
                break;
            }
            String startTimestampStr = webVtt.substring(nonNumberBefore, cueStart);
            String endTimestampStr = webVtt.substring(cueStart + 3, lineEndAfter);
            String startTimestampStr2 = startTimestampStr.trim();
            // Only the first whitespace-separated token is kept, so any cue settings after the end
            // stamp are ignored.
            String endTimestampStr2 = endTimestampStr.trim().split("\\s+")[0];

            double startTime;
            double endTime;
            try {
                startTime = parseTimestamp(startTimestampStr2);
                endTime = parseTimestamp(endTimestampStr2);
            } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                // Skips the bad cue by restarting the search from the newline that ends its timing
                // line.
                webVtt = webVtt.substring(lineEndAfter);
                cueStart = webVtt.indexOf("-->");
                continue;
            }

            // The line after the timing line holds the image reference; without another newline it
            // runs to the end of the text.
            int eolFollowingTimings = webVtt.indexOf(10, lineEndAfter + 1);
            if (eolFollowingTimings == -1) {
                eolFollowingTimings = webVtt.length();
            }
            String url2 = webVtt.substring(lineEndAfter, eolFollowingTimings).trim();
            int xywhStart = url2.indexOf("#xywh=");
            if (xywhStart == -1) {
                // A relative path is joined to the VTT URL's directory, e.g. file "a/b/thumbs.vtt"
                // with line "s1.jpg" gives "a/b/s1.jpg".
                cues.add(new ThumbnailCue(startTime, endTime, null, url2.contains("://") ? url2 : url.substring(0, url.lastIndexOf('/')) + "/" + url2));
            } else {
                CropRect crop = new CropRect();

                // Coordinates run from after the six-character tag to the end of the line, e.g.
                // "#xywh=0,0,160,90" gives x 0, y 0, width 160 and height 90.
                String coords = url2.substring(xywhStart + 6, url2.indexOf(10, xywhStart) == -1 ? url2.length() : url2.indexOf(10, xywhStart));
                String[] coordsArray = coords.split(",");
                // Fewer than four values or a non-integer gives a null crop, so the cue shows the
                // whole image.
                if (coordsArray.length >= 4) {
                    try {
                        crop.x = Integer.parseInt(coordsArray[0].trim());
                        crop.y = Integer.parseInt(coordsArray[1].trim());
                        crop.width = Integer.parseInt(coordsArray[2].trim());
                        crop.height = Integer.parseInt(coordsArray[3].trim());
                    } catch (NumberFormatException e) {
                        crop = null;
                    }
                } else {
                    crop = null;
                }

                // remove xywh crop
                String second = url2.substring(0, xywhStart);
                // The image path is the text before the tag, trimmed, and resolved like an
                // uncropped reference.
                String nonCroppedUrl = second.substring(second.lastIndexOf(10) + 1, xywhStart).trim();
                String absoluteUrl = nonCroppedUrl.contains("://") ? nonCroppedUrl : url.substring(0, url.lastIndexOf('/')) + "/" + nonCroppedUrl;
                cues.add(new ThumbnailCue(startTime, endTime, crop, absoluteUrl));
            }
            // Continues after this image line.
            webVtt = webVtt.substring(eolFollowingTimings);
            cueStart = webVtt.indexOf("-->");
        }
    }
}
