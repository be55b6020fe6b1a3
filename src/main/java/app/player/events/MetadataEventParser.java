/*
 * Builds a metadata player event by handing the payload's nested "metadata" object to a shared
 * metadata parser; every other event type gives null.
 */
package app.player.events;

import androidx.annotation.Nullable;

import com.jwplayer.pub.api.media.meta.Metadata;

import org.json.JSONException;
import org.json.JSONObject;

import events.MetadataEvent;
import events.PlayerEvent;
import eventtypes.MetadataEventType;
import parsers.MetadataParser;

/**
 * The MetadataEventParser translates MetadataEvent type JSON payloads into player events.
 */
public final class MetadataEventParser extends EventParser {
    /**
     * Static, so a single parser instance is shared by every MetadataEventParser.
     */
    private static final MetadataParser metadataParser = new MetadataParser();

    @Override
    @Nullable
    public final PlayerEvent parseEvent(Enum paramEnum, JSONObject paramJSONObject)
            throws JSONException {
        switch ((MetadataEventType) paramEnum) {
            default:
                return null;
            case META:
                // getJSONObject throws JSONException when "metadata" is absent or not an object,
                // so this key is required and the exception reaches the caller.
                Metadata metadata = metadataParser.parse(paramJSONObject.getJSONObject("metadata"));
                return
                        new MetadataEvent(
                                this.getPlayer(),
                                metadata);
        }
    }
}
