/*
 * Turns a viewable JSON payload into a viewable event carrying a boolean; other types return null.
 */
package app.player.events;

import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

import events.PlayerEvent;
import events.ViewableEvent;
import eventtypes.ViewableEventType;

/**
 * The ViewableEventParser translates ViewableEvent type JSON payloads into player events.
 */
public final class ViewableEventParser extends EventParser {
    @Override
    @Nullable
    public final PlayerEvent parseEvent(Enum paramEnum, JSONObject paramJSONObject)
            throws JSONException {
        boolean bool;
        switch ((ViewableEventType) paramEnum) {
            default:
                return null;
            case VIEWABLE:
                int i = paramJSONObject.optInt("viewable", 0);
                // viewable is an integer flag: any positive value means viewable, while 0,
                // negatives or a missing key mean not viewable; for example 1 gives true and 0
                // gives false.
                if (i <= 0) {
                    bool = false;
                } else {
                    bool = true;
                }

                return new ViewableEvent(this.getPlayer(), bool);
        }
    }
}
