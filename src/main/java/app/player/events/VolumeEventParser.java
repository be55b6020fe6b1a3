/*
 * Builds volume and mute events from JSON payloads; other types return null.
 */
package app.player.events;

import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

import events.MuteEvent;
import events.PlayerEvent;
import events.VolumeEvent;
import eventtypes.VolumeEventType;

/**
 * The VolumeEventParser translates VolumeEvent type JSON payloads into player events.
 */
public final class VolumeEventParser extends EventParser {
    @Override
    @Nullable
    public final PlayerEvent parseEvent(Enum paramEnum, JSONObject paramJSONObject)
            throws JSONException {
        switch ((VolumeEventType) paramEnum) {
            default:
                return null;
            case VOLUME:
                // volume is required: getInt throws JSONException when it is missing.
                int i = paramJSONObject.getInt("volume");
                return new VolumeEvent(this.getPlayer(), i);
            case MUTE:
        }
        // MUTE falls out of the switch, and a missing mute flag reads as false, meaning unmuted.
        boolean bool = paramJSONObject.optBoolean("mute", false);
        return new MuteEvent(this.getPlayer(), bool);
    }
}
