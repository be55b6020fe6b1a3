/*
 * Turns a fullscreen JSON payload into a player event bound to the parser's player; any event type
 * other than FULLSCREEN yields null.
 */
package app.player.events;

import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

import events.PlayerEvent;
import eventtypes.FullscreenEvent;

/**
 * The FullscreenEventParser translates FullscreenEvent type JSON payloads into player events.
 */
public final class FullscreenEventParser extends EventParser {
    @Override
    @Nullable
    public final PlayerEvent parseEvent(Enum paramEnum, JSONObject paramJSONObject)
            throws JSONException {
        boolean bool;
        switch ((FullscreenEvent) paramEnum) {
            default:
                return null;
            case FULLSCREEN:
                // A missing or non-boolean "fullscreen" key reads as false, so absent data reports
                // the player as not fullscreen.
                bool = paramJSONObject.optBoolean("fullscreen", false);
                return new events.FullscreenEvent(this.getPlayer(), bool);
        }
    }
}
