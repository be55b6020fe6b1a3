/*
 * Builds and publishes the quality-level and audio-track lists for one source and applies
 * selections. Player format lists enter through setQualityLevels and setAudioFormats. These turn
 * the formats into QualityLevel and AudioTrack lists, serialize them to JSON and send them, tagged
 * with sourceId, to the event sink. selectTrack later maps a list position back to a player track
 * index and calls player.setSize, and caption choices go to the caption listener. selectedIndices
 * holds the current quality and audio selection. setAudioFormats may re-run itself through the
 * handler while the playing audio format is still unknown.
 */
package jwplayer.playback;

import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.util.Util;

import com.jwplayer.pub.api.media.adaptive.QualityLevel;
import com.jwplayer.pub.api.media.audio.AudioTrack;

import j$.util.Objects;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import bridge.TrackEventSink;
import captions.CaptionTrackListener;
import events.QualityChangeEvent;
import language.LanguageNames;
import localization.LocalizedStrings;
import serialization.AudioTrackSerializer;
import serialization.QualityLevelSerializer;

/**
 * Handles media tracks: QualityLevels, Captions, and AudioTracks.
 */

public final class TrackSelectionManager implements QualityIndexResolver {
    /**
     * Codec strings listed here are left out of the published audio tracks. The check is exact
     * equality, so a null codecs string, or one with extra text around the name, is kept.
     */
    private static final List<String> excludedCodecs = new ArrayList<String>() {{
        add("opus");
    }};

    public final String sourceId;
    public boolean isReady = false;
    public CaptionTrackListener trackListener;
    public PlayerControl player;
    public TrackEventSink eventSink;
    private final String autoLabel;
    private final String defaultLabel;

    /**
     * Slot 0 holds the quality selection as a player track index and slot 1 the audio selection;
     * both start at -1.
     */
    private int[] selectedIndices;
    /**
     * Held in the reverse of QualityLevel's natural order, and each level's index equals its
     * position in this list.
     */
    private LinkedList<QualityLevel> qualityLevels;
    private LinkedList<AudioTrack> audioTracks;

    private QualityLevelSerializer qualityLevelSerializer;
    private AudioTrackSerializer audioTrackSerializer;

    private Handler handler;
    /**
     * Counts delayed audio-format retries; setAudioFormats stops scheduling them once this reaches
     * 2.
     */
    public int retryCount = 0;

    public TrackSelectionManager(PlayerControl player, @NonNull TrackEventSink eventSink, String sourceId, @NonNull CaptionTrackListener trackListener, LocalizedStrings labels, Handler handler) {
        this.qualityLevelSerializer = new QualityLevelSerializer();
        this.audioTrackSerializer = new AudioTrackSerializer();
        this.qualityLevels = new LinkedList<>();
        this.audioTracks = new LinkedList<>();
        this.selectedIndices = new int[]{-1, -1};
        this.trackListener = trackListener;
        this.player = player;
        this.eventSink = eventSink;
        this.sourceId = sourceId;
        autoLabel = labels.getAutoLabel();
        defaultLabel = labels.getDefaultLabel();
        this.handler = handler;
    }

    public final void selectTrack(int trackType, int index) {
        // For quality, index is a position in qualityLevels and must be non-negative. An index
        // past the end matches no branch, so the call does nothing.
        if (trackType == 0 && qualityLevels.size() > index) {
            int trackIndex = qualityLevels.get(index).getTrackIndex();
            player.setSize(0, trackIndex);
            selectedIndices[0] = trackIndex;
            // The level-change event carries the list position, while selectedIndices keeps the
            // player track index.
            eventSink.onLevelsChanged(sourceId, qualityLevelSerializer.toJson(qualityLevels), index);

            // Only a level with a real track index (not -1) also reports a visual-quality change,
            // with reason API.
            if (trackIndex != -1) {
                QualityLevel qualityLevel = qualityLevels.get(index);
                eventSink.onVisualQuality(sourceId, false, qualityLevel, QualityChangeEvent.Reason.API.name());
            }
        } else if (trackType == 1) {
            // The audio list position is mapped to a format position because the published list
            // omits excluded codecs, so the two lists can differ.
            int formatIndex = findMatchingFormatIndex(index, player.getTrackFormats(1));
            player.setSize(1, formatIndex);
            selectedIndices[1] = index;
        } else if (trackType == 2) {
            // Caption selection is handled entirely by the caption listener; nothing is stored
            // here.
            trackListener.onCaptionTrackSelected(index);
        }
    }

    /**
     * Returns the first format whose language and MIME type equal the chosen track's, with the
     * audio/ prefix removed from the format's sampleMimeType. For example, a track typed mp4a-latm
     * matches a format typed audio/mp4a-latm. With no match, the track position itself is
     * returned. Every format needs a non-null sampleMimeType, and audioTrackIndex must lie within
     * this.audioTracks.
     */
    private int findMatchingFormatIndex(int audioTrackIndex, @NonNull List<Format> audioTracks) {
        AudioTrack selectedaudioTrack = this.audioTracks.get(audioTrackIndex);

        for (int i = 0; i < audioTracks.size(); i++) {
            Format audioTrack = audioTracks.get(i);
            if (Objects.equals(selectedaudioTrack.getLanguage(), audioTrack.language) &&
                    Objects.equals(selectedaudioTrack.getMimeType(), audioTrack.sampleMimeType.replace("audio/", ""))) {
                return i;
            }
        }
        return audioTrackIndex;
    }

    public final void setQualityLevels(List<Format> levels) {
        if (levels.size() > 0) {
            List<QualityLevel> sortedQualityLevels = new ArrayList<>();
            // The automatic entry is offered only when there is more than one format to choose
            // between.
            if (levels.size() > 1) {
                sortedQualityLevels.add(new QualityLevel.Builder().label(autoLabel).build());
            }

            for (int i = 0; i < levels.size(); i++) {
                Format level = levels.get(i);
                // Trick-play formats are skipped, but trackIndex keeps each format's original
                // position, so player.setSize receives indices into the unfiltered list. For
                // example, if format 1 is trick-play, formats 0 and 2 keep track indices 0 and 2.
                if ((level.roleFlags & C.ROLE_FLAG_TRICK_PLAY) == 0)  {
                    int width = level.width;
                    int height = level.height;
                    // The average bitrate is preferred; the peak is used when the average is zero
                    // or unset (Format.NO_VALUE is -1).
                    int bitrate = level.averageBitrate > 0 ? level.averageBitrate : level.peakBitrate;

                    QualityLevel sortedQualityLevel = new QualityLevel.Builder()
                            .width(width)
                            .height(height)
                            .bitrate(bitrate)
                            .trackIndex(i)
                            .build();
                    sortedQualityLevels.add(sortedQualityLevel);
                }
            }
            // Sorting and then reversing yields the reverse of QualityLevel's natural order.
            Collections.sort(sortedQualityLevels);
            Collections.reverse(sortedQualityLevels);
            // Levels are rebuilt so each index equals its new position, which selectTrack and the
            // level events rely on.
            qualityLevels.clear();
            for (int i = 0; i < sortedQualityLevels.size(); i++) {
                qualityLevels.add(new QualityLevel
                        .Builder(sortedQualityLevels.get(i))
                        .index(i)
                        .build());
            }
            selectedIndices[0] = player.getTrackCount(0);
            eventSink.onLevels(sourceId, qualityLevelSerializer.toJson(qualityLevels));
            if (selectedIndices[0] >= 0) {
                Format trackInfo = levels.get(selectedIndices[0]);
                QualityLevel qualityLevel = findQualityLevel(trackInfo);
                eventSink.onVisualQuality(sourceId, true, qualityLevel, "initial choice");
            }
        } else {
            // With no formats, the list is sent as currently held (it is not cleared in this
            // branch), and a 0 by 0 placeholder labelled 0 is reported as the initial quality.
            eventSink.onLevels(sourceId, qualityLevelSerializer.toJson(qualityLevels));
            QualityLevel unknown = new QualityLevel.Builder()
                    .width(0)
                    .height(0)
                    .bitrate(0)
                    .label("0")
                    .build();
            eventSink.onVisualQuality(sourceId, true, unknown, "initial choice");
        }
    }

    /**
     * Matches on width, height and the same average-or-peak bitrate rule used when building
     * levels, so a level built from a format matches that format. Returns the first match, or null
     * when none fits.
     */
    public final QualityLevel findQualityLevel(@NonNull Format trackInfo) {
        for (QualityLevel ql : qualityLevels) {
            boolean matchesSize = ql.getWidth() == trackInfo.width
                    && ql.getHeight() == trackInfo.height;
            int bitrate = trackInfo.averageBitrate > 0 ? trackInfo.averageBitrate : trackInfo.peakBitrate;
            if (matchesSize && ql.getBitrate() == bitrate) {
                return ql;
            }
        }
        return null;
    }

    @Override
    public final int resolveTrackIndex(int selectionIndex) {
        for (int i = 0; i < qualityLevels.size(); i++) {
            QualityLevel qualityLevel = qualityLevels.get(i);
            if (qualityLevel.getBitrate() == selectionIndex) {
                return qualityLevel.getIndex();
            }
        }

        return -1;
    }

    public final void setAudioFormats(List<Format> audioTracks) {
        // player must be an ExoPlayerControl, since its inner player supplies the audio format now
        // playing; the format is null when none is known yet.
        Format currentFormat = ((ExoPlayerControl) player).player.getAudioFormat();
        int selectedIndex = 0;

        // Find the format matching the one currently playing
        if (currentFormat != null) {
            // The first format equal to the playing one on all eight compared fields is chosen;
            // otherwise position 0 stays selected.
            for (int i = 0; i < audioTracks.size(); i++) {
                Format candidate = audioTracks.get(i);
                if (candidate.averageBitrate != currentFormat.averageBitrate
                        || candidate.peakBitrate != currentFormat.peakBitrate
                        || candidate.sampleRate != currentFormat.sampleRate
                        || !Util.areEqual(candidate.id, currentFormat.id)
                        || !Util.areEqual(candidate.label, currentFormat.label)
                        || !Util.areEqual(candidate.codecs, currentFormat.codecs)
                        || !Util.areEqual(candidate.sampleMimeType, currentFormat.sampleMimeType)
                        || !Util.areEqual(candidate.language, currentFormat.language)) {
                    continue;
                }
                selectedIndex = i;
                break;
            }
        }

        // The audio format may not be available yet; retry a limited number of times
        // before falling back to the first track.
        if (((ExoPlayerControl) player).player.getAudioFormat() == null && retryCount < 2) {
            // A retry pass publishes nothing. With two retries 200 ms apart, the fallback to the
            // first track applies roughly 400 ms after the first call.
            handler.postDelayed(() -> retryAudioFormats(audioTracks), 200);
            return;
        }

        // The chosen audio index is selected as the audio track.
        player.setSize(1, selectedIndex);
        selectedIndices[1] = selectedIndex;
        this.audioTracks.clear();
        for (int i = 0; i < audioTracks.size(); i++) {
            Format trackFormat = audioTracks.get(i);
            // Label precedence: the format's own label, then the display name of its language,
            // then its id, then the default label.
            String label = defaultLabel;
            if (trackFormat.label != null) {
                label = trackFormat.label;
            } else if (trackFormat.language != null) {
                label = LanguageNames.getDisplayName(trackFormat.language, defaultLabel);
            } else if (trackFormat.id != null) {
                label = trackFormat.id;
            }
            // The MIME type is stored without its audio/ prefix, which is the form
            // findMatchingFormatIndex compares against. Only the chosen position is marked
            // selected.
            AudioTrack track = new AudioTrack(label, trackFormat.language, trackFormat.sampleMimeType.replace("audio/", ""), i == selectedIndex, true);
            // The track is built first and only then left out if its codec is excluded.
            if (!excludedCodecs.contains(trackFormat.codecs)) {
                this.audioTracks.add(track);
            }
        }
        eventSink.onAudioTracks(sourceId, audioTrackSerializer.toJson(this.audioTracks), selectedIndices[1]);
    }

    private void retryAudioFormats(List<Format> audioTracks) {
        // The increment comes before the call, so the limit checked in setAudioFormats is reached
        // after two retries.
        retryCount++;
        setAudioFormats(audioTracks);
    }
}
