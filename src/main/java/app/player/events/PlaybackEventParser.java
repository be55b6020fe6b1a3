/*
 * Maps playback JSON payloads to typed player events, one case per playback event type, each
 * attached to the parser's player. Required keys such as playbackRate, oldstate and reason are
 * read with throwing getters, while optional ones fall back to defaults. State and reason strings
 * are upper-cased with Locale.US before enum lookup. Pause and play reasons are found by scanning
 * their enums, ending in UNKNOWN when nothing matches.
 */
package app.player.events;

import androidx.annotation.Nullable;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import events.BufferEvent;
import events.BufferReason;
import events.CompleteEvent;
import events.FirstFrameEvent;
import events.IdleEvent;
import events.PauseEvent;
import events.PlayEvent;
import events.PlaybackRateChangedEvent;
import events.PlayerEvent;
import events.WarningEvent;
import events.ErrorEvent;
import eventtypes.PlaybackEvent;
import playback.PauseReason;
import playback.PlayerInteraction;
import playback.PlayerState;

/**
 * The PlaybackEventParser translates PlaybackEvent type JSON payloads into player events.
 */
public final class PlaybackEventParser extends EventParser {
    @Override
    @Nullable
    public final PlayerEvent parseEvent(Enum paramEnum, JSONObject paramJSONObject)
            throws JSONException {
        double d;
        String str1;
        PlayerState playerState1;
        String str2;
        PlayerState playerState2;
        BufferReason bufferReason;
        String str3;
        // The enum argument is cast to PlaybackEvent, so passing a different enum type throws
        // ClassCastException.
        switch ((PlaybackEvent) paramEnum) {
            default:
                return null;
            case PLAYBACK_RATE_CHANGED:
                // getDouble throws JSONException if playbackRate is missing or not numeric, so a
                // rate-change event is never built without a value.
                d = paramJSONObject.getDouble("playbackRate");
                return new PlaybackRateChangedEvent(this.getPlayer(), d);
            case WARNING:
                str3 = paramJSONObject.optString("message", "");
                // The code is read as an int into the shared double variable and cast back; a
                // missing code becomes -1.
                d = paramJSONObject.optInt("code", -1);
                return new WarningEvent(this.getPlayer(), str3, (int) d);
            case ERROR:
                str2 = paramJSONObject.optString("message", "");
                // Missing exceptionIdentifier and code both default to -1, and the second
                // ErrorEvent argument is passed as null.
                d = paramJSONObject.optInt("exceptionIdentifier", -1);
                int i = paramJSONObject.optInt("code", -1);
                return new ErrorEvent(this.getPlayer(), str2, null, (int) d, i);
            case FIRST_FRAME:
                d = paramJSONObject.optDouble("loadTime", 0.0D);
                return new FirstFrameEvent(this.getPlayer(), d);
            case COMPLETE:
                return new CompleteEvent(this.getPlayer());
            case IDLE:
                // Locale.US keeps upper-casing independent of the device locale, so "idle" becomes
                // "IDLE"; valueOf throws IllegalArgumentException for a name PlayerState does not
                // have.
                str1 = paramJSONObject.getString("oldstate").toUpperCase(Locale.US);
                playerState1 = PlayerState.valueOf(str1);
                return new IdleEvent(this.getPlayer(), playerState1);
            case BUFFER:
                playerState2 = PlayerState.valueOf(paramJSONObject.getString("oldstate").toUpperCase(Locale.US));
                // Both oldstate and reason are required, and an unknown reason name makes
                // BufferReason.valueOf throw.
                bufferReason = BufferReason.valueOf(paramJSONObject.getString("reason").toUpperCase(Locale.US));
                return new BufferEvent(this.getPlayer(), playerState2, bufferReason);
            case PAUSE:
                playerState2 = PlayerState.valueOf(paramJSONObject.getString("oldstate").toUpperCase(Locale.US));
                PauseReason[] pauseReasons = PauseReason.values();
                int pauseReasonCount = pauseReasons.length;
                int k = 0;
                // Walks PauseReason values in declaration order and returns on the first whose
                // matches accepts the pauseReason string, so if several match, the earliest
                // declared wins.
                while (k < pauseReasonCount) {
                    PauseReason pauseReason = pauseReasons[k];
                    // Without a pauseReason key the loop still runs but never matches, falling
                    // through to UNKNOWN.
                    if (paramJSONObject.has("pauseReason")) {
                        if (pauseReason.matches(paramJSONObject.getString("pauseReason"))) {
                            return new PauseEvent(this.getPlayer(), playerState2, pauseReason);
                        }
                    }
                    k++;
                }
                PauseReason pauseReason1 = PauseReason.UNKNOWN;
                return new PauseEvent(this.getPlayer(), playerState2, pauseReason1);
            case PLAY:
                playerState2 = PlayerState.valueOf(paramJSONObject.getString("oldstate").toUpperCase(Locale.US));
                PlayerInteraction[] playReasons = PlayerInteraction.values();
                int playReasonCount = playReasons.length;
                int j = 0;
                while (j < playReasonCount) {
                    PlayerInteraction playerInteraction1 = playReasons[j];
                    // Same first-match scan for playReason over PlayerInteraction values; a
                    // missing key or unmatched string ends in UNKNOWN below.
                    if (paramJSONObject.has("playReason")) {
                        if (playerInteraction1.matches(paramJSONObject.getString("playReason"))) {
                            return new PlayEvent(this.getPlayer(), playerState2, playerInteraction1);
                        }
                    }
                    j++;
                }
                PlayerInteraction playerInteraction1 = PlayerInteraction.UNKNOWN;
                return new PlayEvent(this.getPlayer(), playerState2, playerInteraction1);
        }
    }
}
