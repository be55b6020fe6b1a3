/*
 * Maps setup JSON payloads to a setup error event or a ready event, with message, code and
 * setupTime all optional. Other types return null.
 */
package app.player.events;

import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

import events.PlayerEvent;
import events.ReadyEvent;
import events.SetupErrorEvent;
import eventtypes.SetupEvent;

/**
 * The SetupEventParser translates SetupEvent type JSON payloads into player events.
 */
public final class SetupEventParser extends EventParser {
    @Override
    @Nullable
    public final PlayerEvent parseEvent(Enum paramEnum, JSONObject paramJSONObject)
            throws JSONException {
        double d;
        String str;
        int i;
        switch ((SetupEvent) paramEnum) {
            default:
                return null;
            case SETUP_ERROR:
                str = paramJSONObject.optString("message", "");
                // Missing keys give an empty message and code -1.
                i = paramJSONObject.optInt("code", -1);
                return new SetupErrorEvent(this.getPlayer(), str, i);
            // READY breaks out of the switch, and setupTime defaults to 0.0 below.
            case READY:
        }
        d = paramJSONObject.optDouble("setupTime", 0.0D);
        return new ReadyEvent(this.getPlayer(), d);
    }
}
