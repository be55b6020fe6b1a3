/*
 * Builds time, seeked and seek events from JSON payloads, reading each numeric field with
 * optDouble, so missing positions, durations or offsets become 0.0 instead of throwing. Other
 * types return null.
 */
package app.player.events;

import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

import events.PlayerEvent;
import events.PositionEvent;
import events.SeekedEvent;
import eventtypes.SeekEvent;

/**
 * The SeekEventParser translates SeekEvent type JSON payloads into player events.
 */
public final class SeekEventParser extends EventParser {
    @Override
    @Nullable
    public final PlayerEvent parseEvent(Enum paramEnum, JSONObject paramJSONObject)
            throws JSONException {
        double d;
        double d2;
        switch ((SeekEvent) paramEnum) {
            default:
                return null;
            case TIME:
                d = paramJSONObject.optDouble("position", 0.0D);
                double d1 = paramJSONObject.optDouble("duration", 0.0D);
                return new PositionEvent(this.getPlayer(), d, d1);
            case SEEKED:
                d = paramJSONObject.optDouble("position", 0.0D);
                return new SeekedEvent(this.getPlayer(), d);
            // SEEK falls out of the switch into the code below; the earlier cases and default
            // return first.
            case SEEK:
        }
        d = paramJSONObject.optDouble("position", 0.0D);
        d2 = paramJSONObject.optDouble("offset", 0.0D);
        // The fully qualified name keeps this event class apart from the imported SeekEvent enum
        // used in the switch.
        return new events.SeekEvent(this.getPlayer(), d, d2);
    }
}
