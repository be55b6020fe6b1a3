/*
 * Converts quality JSON payloads into visual-quality, levels-changed and levels events. Mode and
 * reason strings are compared case-insensitively against fixed labels and mapped to enum values,
 * with AUTO and UNKNOWN as fallbacks, while level data goes to a shared static quality parser.
 * Other types return null.
 */
package app.player.events;

import androidx.annotation.Nullable;

import com.jwplayer.pub.api.media.adaptive.QualityLevel;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import events.LevelsChangedEvent;
import events.LevelsEvent;
import events.PlayerEvent;
import events.VisualQualityEvent;
import eventtypes.QualityEventType;
import parsers.QualityParser;

/**
 * The QualityEventParser translates QualityEvent type JSON payloads into player events.
 */
public final class QualityEventParser extends EventParser {
    private static final QualityParser qualityParser = new QualityParser();

    @Override
    @Nullable
    public final PlayerEvent parseEvent(Enum paramEnum, JSONObject paramJSONObject)
            throws JSONException {
        int i;
        switch ((QualityEventType) paramEnum) {
            default:
                return null;
            case VISUAL_QUALITY:
                // optString returns an empty string for a missing key, so only "manual" in any
                // casing switches away from AUTO; for example "Manual" gives MANUAL, while a
                // missing mode stays AUTO.
                VisualQualityEvent.Mode localMode = VisualQualityEvent.Mode.AUTO;
                String modeString = paramJSONObject.optString("mode");
                if (modeString.equalsIgnoreCase("manual")) {
                    localMode = VisualQualityEvent.Mode.MANUAL;
                }
                VisualQualityEvent.Reason localReason = VisualQualityEvent.Reason.UNKNOWN;
                String str1 = paramJSONObject.optString("reason");
                // Recognised reasons are "initial choice", "api" and "auto" in any casing;
                // anything else, including a missing reason, stays UNKNOWN.
                if (str1.equalsIgnoreCase("initial choice")) {
                    localReason = VisualQualityEvent.Reason.INITIAL;
                } else if (str1.equalsIgnoreCase("api")) {
                    localReason = VisualQualityEvent.Reason.API;
                } else if (str1.equalsIgnoreCase("auto")) {
                    localReason = VisualQualityEvent.Reason.AUTO;
                }
                // optJSONObject yields null when level is missing or not an object, and that null
                // is passed straight to parseLevel.
                JSONObject localObject = paramJSONObject.optJSONObject("level");
                QualityLevel qualityLevel = qualityParser.parseLevel(localObject);
                return new VisualQualityEvent(this.getPlayer(), localMode, localReason, qualityLevel);
            case LEVELS_CHANGED:
                // The defaults differ: LEVELS_CHANGED falls back to 0, while LEVELS below falls
                // back to -1.
                i = paramJSONObject.optInt("currentQuality", 0);
                return new LevelsChangedEvent(this.getPlayer(), i);
            case LEVELS:
                JSONArray jsonArray = paramJSONObject.optJSONArray("levels");
                i = paramJSONObject.optInt("currentQuality", -1);
                List<QualityLevel> localList = qualityParser.parseLevels(jsonArray);
                return new LevelsEvent(this.getPlayer(), localList, i);
        }
    }
}
