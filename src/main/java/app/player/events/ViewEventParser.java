/*
 * Produces open and close view events, neither of which carries payload data; the JSON object is
 * ignored and unmatched types give null.
 */
package app.player.events;

import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

import events.PlayerEvent;
import events.ViewCloseEvent;
import events.ViewOpenEvent;
import eventtypes.ViewEventType;

/**
 * The ViewEventParser translates ViewEvent type JSON payloads into player events.
 */
public final class ViewEventParser extends EventParser {
    @Override
    @Nullable
    public final PlayerEvent parseEvent(Enum paramEnum, JSONObject paramJSONObject)
            throws JSONException {
        switch ((ViewEventType) paramEnum) {
            default:
                return null;
            case CLOSE:
                return new ViewCloseEvent(this.getPlayer());
            // OPEN leaves the switch and is built after it, since every other case returns inside.
            case OPEN:
        }
        return new ViewOpenEvent(this.getPlayer());
    }
}
