/*
 * Turns playlist-item JSON payloads into play, close and open events, using an injected playlist
 * parser for items. PLAY needs a single item, CLOSE only a method string, and OPEN a possibly
 * empty item array; unrecognised types return null.
 */
package app.player.events;

import androidx.annotation.Nullable;

import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import events.PlayerEvent;
import events.PlaylistCloseEvent;
import events.PlaylistOpenEvent;
import events.PlaylistPlayEvent;
import eventtypes.PlaylistItemEventType;

/**
 * The PlaylistItemEventParser translates PlaylistItemEvent type JSON payloads into player events.
 */
public final class PlaylistItemEventParser extends EventParser {
    private com.jwplayer.api.b.a.t_2 playlistParser;

    public PlaylistItemEventParser(com.jwplayer.api.b.a.t_2 playlistParser) {
        this.playlistParser = playlistParser;
    }

    @Override
    @Nullable
    public final PlayerEvent parseEvent(Enum paramEnum, JSONObject paramJSONObject)
            throws JSONException {
        boolean bool;
        int i;
        JSONObject localJSONObject;
        String str1;
        String str2;
        switch ((PlaylistItemEventType) paramEnum) {
            default:
                return null;
            case PLAY:
                localJSONObject = paramJSONObject.getJSONObject("item");
                PlaylistItem localPlaylistItem = this.playlistParser.c(localJSONObject);
                // When the keys are missing, auto defaults to true and position to 0.
                bool = paramJSONObject.optBoolean("auto", true);
                i = paramJSONObject.optInt("position", 0);
                return new PlaylistPlayEvent(this.getPlayer(), localPlaylistItem, bool, i);
            case CLOSE:
                str2 = paramJSONObject.optString("method", "");
                return new PlaylistCloseEvent(this.getPlayer(), str2);
            // OPEN falls out of the switch and is handled below; every other case, including
            // default, returns first, so only OPEN reaches that code.
            case OPEN:
        }
        // Starting from an empty array means a payload without "items" still yields an open event,
        // parsing an empty array instead of throwing.
        JSONArray localJSONArray = new JSONArray();
        if (paramJSONObject.has("items")) {
            localJSONArray = paramJSONObject.getJSONArray("items");
        }
        List<PlaylistItem> localList = this.playlistParser.a(localJSONArray);
        str2 = paramJSONObject.optString("method", "");
        // Missing method and relatedFile both become empty strings.
        str1 = paramJSONObject.optString("relatedFile", "");
        return new PlaylistOpenEvent(this.getPlayer(), str2, str1, localList);
    }
}
